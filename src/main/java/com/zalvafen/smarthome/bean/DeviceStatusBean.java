/*
 * Flat status snapshot of one device in which every value is held as a String, whether a switch, a
 * mode or a numeric reading such as temperature, humidity or running power. Nothing is parsed,
 * checked or derived: each accessor reads or writes one field, and any value never set stays null.
 * Unlike AddDeviceBean and MessageInfoBean, the class does not implement Serializable, so writing
 * an instance to an ObjectOutputStream throws NotSerializableException. Only the implicit
 * no-argument constructor exists, so every instance starts with all fields null.
 */
package com.zalvafen.smarthome.bean;

public class DeviceStatusBean {
    /**
     * Held as text rather than as a boolean like in OnLine, so tests need String.equals; ==
     * compares references and can fail for equal text.
     */
    private String online;



    private String airQualityStatus;
    private String anion;
    private String beep;

    /**
     * close and open are independent fields; setting one never clears the other, so both may hold
     * values at once.
     */
    private String close;
    private String electricHeating;
    private String elock;
    /**
     * horizontalWindMode and verticalWindMode are independent Strings, and no shared set of values
     * is enforced here.
     */
    private String horizontalWindMode;
    private String humanSenseMode;
    private String humidify;
    /**
     * Separate from indoorHumidityValue, just as temperature is separate from
     * indoorTemperatureValue; no setter copies values between such pairs.
     */
    private String humidity;
    private String indoorHumidityValue;
    private String indoorTemperatureValue;
    /**
     * Free text with no allowed values checked, so any String, including an empty one, is
     * accepted.
     */
    private String mode;
    private String open;
    private String outdoorTemperatureValue;
    private String power;
    /**
     * Numeric readings are text here, so arithmetic needs parsing first, and the parsing method
     * must match the text: "12.5" makes Integer.parseInt throw NumberFormatException, and null
     * throws too.
     */
    private String runningPowerValue;
    private String selfCleaning;
    private String sleepCurve;
    private String temperature;
    private String verticalWindMode;
    /**
     * wind and windSpeed are kept apart; changing one leaves the other untouched.
     */
    private String wind;
    private String windSpeed;

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getAirQualityStatus() {
        return airQualityStatus;
    }

    public void setAirQualityStatus(String airQualityStatus) {
        this.airQualityStatus = airQualityStatus;
    }

    public String getAnion() {
        return anion;
    }

    public void setAnion(String anion) {
        this.anion = anion;
    }

    public String getBeep() {
        return beep;
    }

    public void setBeep(String beep) {
        this.beep = beep;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getElectricHeating() {
        return electricHeating;
    }

    public void setElectricHeating(String electricHeating) {
        this.electricHeating = electricHeating;
    }

    public String getElock() {
        return elock;
    }

    public void setElock(String elock) {
        this.elock = elock;
    }

    public String getHorizontalWindMode() {
        return horizontalWindMode;
    }

    public void setHorizontalWindMode(String horizontalWindMode) {
        this.horizontalWindMode = horizontalWindMode;
    }

    public String getHumanSenseMode() {
        return humanSenseMode;
    }

    public void setHumanSenseMode(String humanSenseMode) {
        this.humanSenseMode = humanSenseMode;
    }

    public String getHumidify() {
        return humidify;
    }

    public void setHumidify(String humidify) {
        this.humidify = humidify;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getIndoorHumidityValue() {
        return indoorHumidityValue;
    }

    public void setIndoorHumidityValue(String indoorHumidityValue) {
        this.indoorHumidityValue = indoorHumidityValue;
    }

    public String getIndoorTemperatureValue() {
        return indoorTemperatureValue;
    }

    public void setIndoorTemperatureValue(String indoorTemperatureValue) {
        this.indoorTemperatureValue = indoorTemperatureValue;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getOutdoorTemperatureValue() {
        return outdoorTemperatureValue;
    }

    public void setOutdoorTemperatureValue(String outdoorTemperatureValue) {
        this.outdoorTemperatureValue = outdoorTemperatureValue;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getRunningPowerValue() {
        return runningPowerValue;
    }

    public void setRunningPowerValue(String runningPowerValue) {
        this.runningPowerValue = runningPowerValue;
    }

    public String getSelfCleaning() {
        return selfCleaning;
    }

    public void setSelfCleaning(String selfCleaning) {
        this.selfCleaning = selfCleaning;
    }

    public String getSleepCurve() {
        return sleepCurve;
    }

    public void setSleepCurve(String sleepCurve) {
        this.sleepCurve = sleepCurve;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getVerticalWindMode() {
        return verticalWindMode;
    }

    public void setVerticalWindMode(String verticalWindMode) {
        this.verticalWindMode = verticalWindMode;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }
}
