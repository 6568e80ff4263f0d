// Stand-in for the UpdateFun update checker (cn.hugeterry.updatefun.UpdateFunGO): it downloads and
// installs nothing. A manual check compares the version code the app hands it (versionCodeMax) with
// the installed one: a newer one shows the update dialog with its name and change log, else it says
// plainly that there is no update, with the installed version.
package cn.hugeterry.updatefun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateFunGO {

    public static void manualStart(Activity activity, String versionJson) {
        PackageInfo installed;
        JSONObject version;
        try {
            installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version = new JSONObject(versionJson);
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            e.printStackTrace();
            return;
        }
        if (version.optInt("versionCodeMax") > installed.versionCode) {
            new AlertDialog.Builder(activity)
                    .setTitle("发现新版本 " + version.optString("targetVersionName"))
                    .setMessage(version.optString("changelog"))
                    .setPositiveButton("立即更新", null)
                    .setNegativeButton("以后再说", null)
                    .show();
        } else {
            Toast.makeText(activity, "已是最新版本 " + installed.versionName, Toast.LENGTH_SHORT).show();
        }
    }
}
