/*
 * Stand-in for UpdateAppUtils (package update, not served here).
 * init(context) must be called once (ZgwApplication does it) so the utility can follow which
 * activity is in front (ActivityLifecycleCallbacks); update() shows its dialog over that activity.
 * update() inflates the custom layout, fills tv_update_title and tv_update_content, calls
 * onInitUpdateUi, and shows it in a dialog that a forced update can't dismiss. btn_update_cancel
 * dismisses it; btn_update_sure downloads apkUrl with OkHttp to <external cache dir or cache
 * dir>/update.apk, telling the listener onStart/onDownload(percent)/onFinish/onError on the main
 * thread. After a download a dialog that is not forced closes (after a failure it stays, to retry);
 * the APK is not installed.
 */
package update;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import listener.OnInitUiListener;
import listener.UpdateDownloadListener;
import model.UiConfig;
import model.UpdateConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UpdateAppUtils {
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /** The application whose activities are followed (a test host makes a new one per test). */
    private static Application following;
    private static WeakReference<Activity> front = new WeakReference<>(null);

    private final Handler main = new Handler(Looper.getMainLooper());
    private String apkUrl;
    private String updateTitle;
    private String updateContent;
    private UiConfig uiConfig = new UiConfig();
    private UpdateConfig updateConfig = new UpdateConfig();
    private OnInitUiListener onInitUiListener;
    private UpdateDownloadListener downloadListener;

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        Application application = (Application) context.getApplicationContext();
        if (following == application) {
            return;
        }
        following = application;
        application.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    public void onActivityCreated(Activity activity, Bundle state) {
                    }

                    public void onActivityStarted(Activity activity) {
                    }

                    public void onActivityResumed(Activity activity) {
                        front = new WeakReference<>(activity);
                    }

                    public void onActivityPaused(Activity activity) {
                    }

                    public void onActivityStopped(Activity activity) {
                    }

                    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
                    }

                    public void onActivityDestroyed(Activity activity) {
                        if (front.get() == activity) {
                            front = new WeakReference<>(null);
                        }
                    }
                });
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
        return this;
    }

    public UpdateAppUtils updateContent(String updateContent) {
        this.updateContent = updateContent;
        return this;
    }

    public UpdateAppUtils uiConfig(UiConfig uiConfig) {
        this.uiConfig = uiConfig;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig updateConfig) {
        this.updateConfig = updateConfig;
        return this;
    }

    public UpdateAppUtils setOnInitUiListener(OnInitUiListener onInitUiListener) {
        this.onInitUiListener = onInitUiListener;
        return this;
    }

    public UpdateAppUtils setUpdateDownloadListener(UpdateDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    public void update() {
        Activity activity = front.get();
        if (activity == null || activity.isFinishing()) {
            Log.i("wtf", "UpdateAppUtils: no activity in front (was UpdateAppUtils.init called?)");
            return;
        }
        View view = LayoutInflater.from(activity).inflate(uiConfig.getCustomLayoutId(), null);
        ((TextView) find(view, "tv_update_title")).setText(updateTitle);
        ((TextView) find(view, "tv_update_content")).setText(updateContent);
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(!updateConfig.isForce());
        find(view, "btn_update_cancel").setOnClickListener(v -> dialog.dismiss());
        View sure = find(view, "btn_update_sure");
        String url = apkUrl;
        boolean force = updateConfig.isForce();
        UpdateDownloadListener listener = downloadListener;
        sure.setOnClickListener(v -> {
            sure.setEnabled(false);
            download(activity, url, listener, sure, () -> {
                if (!force) {
                    dialog.dismiss();
                }
            });
        });
        if (onInitUiListener != null) {
            onInitUiListener.onInitUpdateUi(view, updateConfig, uiConfig);
        }
        dialog.show();
    }

    private static View find(View root, String idName) {
        Context context = root.getContext();
        return root.findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
    }

    /** Runs on the main thread; when it ends, sure is enabled again and, if it succeeded, whenDone runs. */
    private void download(Context context, String url, UpdateDownloadListener listener, View sure, Runnable whenDone) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File apk = new File(dir, "update.apk");
        if (listener != null) {
            listener.onStart();
        }
        Call call;
        try {
            call = CLIENT.newCall(new Request.Builder().url(url).build());
        } catch (RuntimeException e) {
            failed(e, listener, sure);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> failed(e, listener, sure));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    long total = body.contentLength();
                    long read = 0;
                    int shown = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            read += n;
                            int percent = total > 0 ? (int) (read * 100 / total) : 0;
                            if (percent != shown && listener != null) {
                                shown = percent;
                                main.post(() -> listener.onDownload(percent));
                            }
                        }
                    }
                    main.post(() -> {
                        sure.setEnabled(true);
                        if (listener != null) {
                            listener.onFinish();
                        }
                        whenDone.run();
                    });
                } catch (IOException e) {
                    main.post(() -> failed(e, listener, sure));
                }
            }
        });
    }

    private static void failed(Throwable e, UpdateDownloadListener listener, View sure) {
        Log.i("wtf", e.toString());
        sure.setEnabled(true);
        if (listener != null) {
            listener.onError(e);
        }
    }
}
