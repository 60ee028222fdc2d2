/* Stand-in for UpdateAppUtils' OnInitUiListener (not served here): lets the app adjust the update dialog before it shows. */
package listener;

import android.view.View;

import model.UiConfig;
import model.UpdateConfig;

public interface OnInitUiListener {
    void onInitUpdateUi(View view, UpdateConfig updateConfig, UiConfig uiConfig);
}
