// Stand-in for the UpdateFun update checker (cn.hugeterry.updatefun.UpdateFunGO): it downloads and
// installs nothing; a manual check says plainly that there is no update, with the installed version.
package cn.hugeterry.updatefun;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class UpdateFunGO {

    public static void manualStart(Activity activity, String versionJson) {
        String versionName = "";
        try {
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Toast.makeText(activity, "已是最新版本 " + versionName, Toast.LENGTH_SHORT).show();
    }
}
