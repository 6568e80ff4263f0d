/*
 * Carries one scene rule as thirteen strings: user and scene names, application and service names,
 * a five-field condition, a three-field execute part and a status. It can be filled through the
 * no-argument constructor and the setters, or all at once through the thirteen-argument
 * constructor. Implementing Serializable lets it pass through Java object serialization.
 */
package com.zalvafen.smarthome.bean.params;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or renaming fields changes it, and earlier serialized instances then no longer
 * deserialize.
 */
public class HWSecenceBean implements Serializable{
    private String userId;
    private String sceneName;
    private String applicationName;
    private String serviceName;
    /**
     * The condition fields describe one trigger together; nothing checks that they are all set or
     * that they agree.
     */
    private String conditionSn ;
    private String conditionAction ;
    private String conditionProductName ;
    private String conditionName ;
    private String conditionValue ;
    /**
     * The three execute fields form the action side; unlike the condition group they have no name
     * or value field.
     */
    private String executeSn ;
    private String executeAction ;
    private String executeProductName ;
    /**
     * status is free text; no allowed values are defined here.
     */
    private String status ;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getConditionSn() {
        return conditionSn;
    }

    public void setConditionSn(String conditionSn) {
        this.conditionSn = conditionSn;
    }

    public String getConditionAction() {
        return conditionAction;
    }

    public void setConditionAction(String conditionAction) {
        this.conditionAction = conditionAction;
    }

    public String getConditionProductName() {
        return conditionProductName;
    }

    public void setConditionProductName(String conditionProductName) {
        this.conditionProductName = conditionProductName;
    }

    public String getConditionName() {
        return conditionName;
    }

    public void setConditionName(String conditionName) {
        this.conditionName = conditionName;
    }

    public String getConditionValue() {
        return conditionValue;
    }

    public void setConditionValue(String conditionValue) {
        this.conditionValue = conditionValue;
    }

    public String getExecuteSn() {
        return executeSn;
    }

    public void setExecuteSn(String executeSn) {
        this.executeSn = executeSn;
    }

    public String getExecuteAction() {
        return executeAction;
    }

    public void setExecuteAction(String executeAction) {
        this.executeAction = executeAction;
    }

    public String getExecuteProductName() {
        return executeProductName;
    }

    public void setExecuteProductName(String executeProductName) {
        this.executeProductName = executeProductName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Leaves every field null until a setter runs; super() calls Object's constructor and adds
     * nothing.
     */
    public HWSecenceBean(){
        super();
    }

    /**
     * Arguments map to fields in declaration order; since all thirteen are String, swapping two,
     * say conditionName and conditionValue, still compiles and silently stores each in the other's
     * field.
     */
    public HWSecenceBean(String userId, String sceneName, String applicationName, String serviceName, String conditionSn, String conditionAction, String conditionProductName, String conditionName, String conditionValue, String executeSn, String executeAction, String executeProductName, String status) {
        this.userId = userId;
        this.sceneName = sceneName;
        this.applicationName = applicationName;
        this.serviceName = serviceName;
        this.conditionSn = conditionSn;
        this.conditionAction = conditionAction;
        this.conditionProductName = conditionProductName;
        this.conditionName = conditionName;
        this.conditionValue = conditionValue;
        this.executeSn = executeSn;
        this.executeAction = executeAction;
        this.executeProductName = executeProductName;
        this.status = status;
    }

}
