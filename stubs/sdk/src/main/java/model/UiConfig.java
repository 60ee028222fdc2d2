/*
 * Stand-in for UpdateAppUtils' UiConfig (not served here). The stand-in has only the custom UI:
 * the app's own layout (custom layout id), with the views tv_update_title, tv_update_content,
 * btn_update_sure and btn_update_cancel. The UI type is kept as given.
 */
package model;

public class UiConfig {
    private String uiType;
    private int customLayoutId;

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public int getCustomLayoutId() {
        return customLayoutId;
    }

    public void setCustomLayoutId(int customLayoutId) {
        this.customLayoutId = customLayoutId;
    }
}
