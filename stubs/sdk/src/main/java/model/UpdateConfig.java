/*
 * Stand-in for UpdateAppUtils' UpdateConfig (not served here). "force" makes the dialog impossible
 * to dismiss. The Wi-Fi check, MD5 check and notification icon are kept as given: the stand-in
 * downloads on any network, checks no MD5 and posts no notification.
 */
package model;

public class UpdateConfig {
    private boolean checkWifi;
    private boolean needCheckMd5;
    private int notifyImgRes;
    private boolean force;

    public void setCheckWifi(boolean checkWifi) {
        this.checkWifi = checkWifi;
    }

    public void setNeedCheckMd5(boolean needCheckMd5) {
        this.needCheckMd5 = needCheckMd5;
    }

    public void setNotifyImgRes(int notifyImgRes) {
        this.notifyImgRes = notifyImgRes;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
