/*
 * Creates a Gson on the first call and returns the stored instance on later calls.
 */
package telvefen.util;

import com.google.gson.Gson;

public class GsonHolder {
    private static Gson gson;

    public static Gson getGson(){
        if (gson == null){
            gson = new Gson();
        }
        return gson;
    }
}
