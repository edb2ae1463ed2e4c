/*
 * Shows one permission guide panel out of several held in a single layout, picked by a type string
 * passed through start. start puts the type into the intent extras under OPERATION_TYPE, and
 * onCreate reads it back and calls the matching show method. Each show method makes its panel's
 * RelativeLayout visible and, for most panels, wires that panel's confirm button to finish. An
 * unmatched or missing type makes none of these calls, so the screen stays as the layout defines
 * it. A tap that no child view consumes also closes the screen.
 */
package com.torvalio.weather.view.acitivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvalio.weather.R;

/*
权限引导界面
 */
public class AccessTipActivity extends AppCompatActivity {
    public static final String NOTIFICATION_ACCESS = "notificationAccess";//通知读取权限
    public static final String OPEN_WINDOW_ACCESS = "openWindowAccess";//窗口权限
    public static final String BOOT_START_ACCESS = "bootStartAccess"; //开机自起动权限
    public static final String DEVELOPER_OPTIONS_ACCESS = "developerOptionsAccess";//开发者模式权限
    public static final String CLOSE_SYS_LOCK_ACCESS = "closeSysLockAccess"; //关闭系统锁屏权限

    /**
     * Extras key that start writes and onCreate reads; its value is expected to be one of the
     * access constants in this class.
     */
    public static final String OPERATION_TYPE = "operationType";
    public static final String OPEN_USAGE_ACCESS = "openUsageAccess";// 使用情况访问权限

    /**
     * Overwritten by whichever show method runs; onCreate calls at most one of them, so it holds
     * that panel's button.
     */
    private Button confirmButton;

    /**
     * Builds an explicit intent whose bundle carries the guide type; callers pass one of the
     * access constants above.
     */
    public static void start(Context context, String operationType) {
        Intent intent = new Intent(context, AccessTipActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(OPERATION_TYPE, operationType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 开机自起动权限
     */
    private void showBootStartAccess() {
        // Every panel works the same way: reveal one layout, then make its own button close the
        // screen.
        RelativeLayout bootStartLayout = findViewById(R.id.boot_start_layout);
        bootStartLayout.setVisibility(View.VISIBLE);
        confirmButton = findViewById(R.id.btn_boot_start_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 关闭系统锁屏权限
     */
    private void showCloseSysLockAccess() {
        RelativeLayout bootStartLayout = findViewById(R.id.close_sys_lock_layout);
        bootStartLayout.setVisibility(View.VISIBLE);
        confirmButton = findViewById(R.id.btn_close_sys_lock_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 开发者权限
    private void showDeveloperOptionsAccess() {
        RelativeLayout textTipLayout = findViewById(R.id.developer_options_layout);
        textTipLayout.setVisibility(View.VISIBLE);
        ImageView imgGuide1 = findViewById(R.id.img_guide1);
        ImageView imgGuide2 = findViewById(R.id.img_guide2);

        confirmButton = findViewById(R.id.btn_developer_options_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Notification-read guide; unlike the other panels, it also fills its tip text at runtime.
     */
    private void showNotificationAccess() {
        RelativeLayout noticficationLayout = findViewById(R.id.notification_layout);
        noticficationLayout.setVisibility(View.VISIBLE);
        confirmButton = findViewById(R.id.btn_guide_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTip = findViewById(R.id.txt_tips);
        // Substitutes the app name into the placeholder of the select_accept_read_notify string,
        // so the tip names this app.
        String content = String.format(getResources().getString(R.string.select_accept_read_notify), getResources().getString(R.string.app_name));

        // Keeps the layout's own text if formatting gives an empty result.
        if (!TextUtils.isEmpty(content)) {
            tvTip.setText(content);
        }
    }

    /**
     * Reveals the panel only; no button is wired here, so this panel closes through the screen tap
     * or back navigation.
     */
    private void showUsageAccess() {
        RelativeLayout usageAccessLayout = findViewById(R.id.usage_Access_layout);
        usageAccessLayout.setVisibility(View.VISIBLE);
    }

    private void showOpenWindowAccess() {
        RelativeLayout windowAccessLayout = findViewById(R.id.open_window_layout);
        windowAccessLayout.setVisibility(View.VISIBLE);
        confirmButton = findViewById(R.id.btn_open_window_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_tip);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Missing extras become "", so the equals chain below runs without a null check and
        // matches no branch.
        String type = bundle == null ? "" : bundle.getString(OPERATION_TYPE, "");
        // Exactly one panel is revealed per launch; the order of the checks does not matter
        // because the constants are distinct.
        if (type.equals(NOTIFICATION_ACCESS)) {
            showNotificationAccess();
        } else if (type.equals(OPEN_WINDOW_ACCESS)) {
            showOpenWindowAccess();
        } else if (type.equals(BOOT_START_ACCESS)) {
            showBootStartAccess();
        } else if (type.equals(DEVELOPER_OPTIONS_ACCESS)) {
            showDeveloperOptionsAccess();
        } else if (type.equals(CLOSE_SYS_LOCK_ACCESS)) {
            showCloseSysLockAccess();
        } else if (type.equals(OPEN_USAGE_ACCESS)) {
            showUsageAccess();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap (on its release) that no child view consumes closes the guide, so tapping anywhere
        // outside the buttons dismisses it; the event is still passed on.
        if (event.getAction() == MotionEvent.ACTION_UP) finish();
        return super.onTouchEvent(event);
    }
}
