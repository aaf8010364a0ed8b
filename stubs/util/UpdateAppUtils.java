/*
 * Stand-in for the UpdateAppUtils library (package util), which can't be had here. Only what the
 * app calls: the version-name check (1001) and the download by browser (1004). A newer server
 * version name than the app's versionName is offered in an AlertDialog; its update button opens
 * the apk address in the browser (ACTION_VIEW). A forced update can't be cancelled.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class UpdateAppUtils {

    private Activity activity;
    private int checkBy;
    private int downloadBy;
    private String serverVersionName;
    private String apkPath;
    private boolean isForce;

    private UpdateAppUtils(Activity activity) {
        this.activity = activity;
    }

    public static UpdateAppUtils from(Activity activity) {
        return new UpdateAppUtils(activity);
    }

    public UpdateAppUtils checkBy(int checkBy) {
        this.checkBy = checkBy;
        return this;
    }

    public UpdateAppUtils serverVersionName(String serverVersionName) {
        this.serverVersionName = serverVersionName;
        return this;
    }

    public UpdateAppUtils apkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public UpdateAppUtils isForce(boolean isForce) {
        this.isForce = isForce;
        return this;
    }

    public UpdateAppUtils downloadBy(int downloadBy) {
        this.downloadBy = downloadBy;
        return this;
    }

    public void update() {
        String local;
        try {
            local = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return;
        }
        if (checkBy != 1001 || !isNewer(serverVersionName, local)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + serverVersionName)
                .setCancelable(!isForce)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (downloadBy == 1004)
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkPath)));
                    }
                });
        if (!isForce) builder.setNegativeButton("取消", null);
        builder.show();
    }

    // Compares dotted version names part by part as numbers: "1.10" is newer than "1.9".
    private static boolean isNewer(String server, String local) {
        String[] s = server.split("\\."), l = local.split("\\.");
        for (int i = 0; i < Math.max(s.length, l.length); i++) {
            int a = i < s.length ? Integer.parseInt(s[i].trim()) : 0;
            int b = i < l.length ? Integer.parseInt(l[i].trim()) : 0;
            if (a != b) return a > b;
        }
        return false;
    }
}
