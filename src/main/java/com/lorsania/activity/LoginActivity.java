/*
 * Signs the user in either with a typed user name and password or with a QR code tied to
 * myApp.myuuid. login checks the fields locally, shows a progress dialog and runs LoginDao.login
 * on a worker thread. The public showMessage and showMessagelongtime post a numeric code to
 * mHandler. mHandler turns each code into a toast, a move of the focus border, the QR image, a
 * quick-login call or the jump to HomeActivity. onCreate starts QR generation on its own thread
 * and calls resetlogin. The ison flag, cleared on leaving, stops further delayed codes from being
 * queued.
 */
package com.lorsania.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.tv7cbox.R;
import com.google.zxing.WriterException;
import com.lorsania.activity.base.BaseActivity;
import com.lorsania.biz.LoginDao;
import com.lorsania.entity.LoginBean;
import com.lorsania.utils.androidutil.IntentUtil;
import com.lorsania.utils.androidutil.NetConnection;
import com.lorsania.utils.androidutil.ShowDialog;
import com.lorsania.utils.androidutil.DensityUtil;
import com.lorsania.widget.ShowDialogs;
import com.zxing.encoding.EncodingHandler;

@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity{
    private LoginBean loginBean;
    private ImageView quickmark;
    private LoginDao loginDao;
    private Bitmap bitmap = null;
    private EditText usernameEdit;
    private ImageView blueBorder;
    private Button loginButton;
    private EditText pwdEdit;
    private Context context;
    Dialog dialog = null;
    /**
     * Cleared by startToHomeActivity and by the back key. While it is false, showMessagelongtime
     * queues nothing, though messages already queued still arrive.
     */
    private boolean ison = true;
    /**
     * Counts the quick-login calls made for code 17; it is used only in the log line.
     */
    private int logincount =0;
    public  Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String message;
            // Defaults to the success text used by case 0; every other toast case replaces it
            // first.
            message = context.getResources().getString(R.string.logincode);
            switch (msg.what) {
                // Code 0 is the success path: a toast, then finish and open the home screen.
                case 0:
                    ShowDialog.showMyToast(context, message);
                    startToHomeActivity();
                    break;
                case 1:
                    message = context.getResources().getString(R.string.logincode1);
                    ShowDialog.showMyToast(context, message);
                    break;
                case 2:
                    message = context.getResources().getString(R.string.logincode2);
                    ShowDialog.showMyToast(context, message);
                    break;
                case 3:
                    message = context.getResources().getString(R.string.logincode3);
                    ShowDialog.showMyToast(context, message);
                    break;
                case 4:
                    message = context.getResources().getString(R.string.logincode4);
                    ShowDialog.showMyToast(context, message);
                    break;
                case 5:
                    message = context.getResources().getString(R.string.logincode5);
                    ShowDialog.showMyToast(context, message);
                    break;
                case 6:
                    message = context.getResources().getString(R.string.logincode6);
                    ShowDialog.showMyToast(context, message);
                    break;
                case 7:
                    message = context.getResources().getString(R.string.input_email);
                    ShowDialog.showMyToast(context, message);
                    break;
                case 8:
                    message = context.getResources().getString(R.string.input_pwd);
                    ShowDialog.showMyToast(context, message);
                    break;
                case 9:
                    message = context.getResources().getString(R.string.sure_email);
                    ShowDialog.showMyToast(context, message);
                    break;
                case 10:
                    message = context.getResources().getString(R.string.username_long);
                    ShowDialog.showMyToast(context, message);
                    break;
                case 11:
                    message = context.getResources().getString(R.string.sure_pwd);
                    ShowDialog.showMyToast(context, message);
                    break;
                // Code 12 comes from the focus listener and uses the x, y, width and height fields
                // that the listener set just before.
                case 12:
                    moveBlueBorder(width, height, x, y);
                    break;
                case 13:
                    showLoginDialog();
                    break;
                case 14:
                    message = context.getResources().getString(R.string.logindefinal);
                    ShowDialog.showMyToast(context, message);
                    break;
                // Code 15 follows QR generation. If encoding threw, bitmap is still null and the
                // image is cleared.
                case 15:
                    quickmark.setImageBitmap(bitmap);
                    break;
                // Code 17 makes one quick-login call on the main thread each time it arrives, and
                // counts it.
                case 17:
                    Log.e("访问次数=", String.valueOf(logincount));
                    logincount++;
                    loginDao.quicklogin(myApp.myuuid, myApp.networkIp);
                    break;
                // Any unlisted code, such as 16, shows the generic login-failure text.
                default:
                    message = context.getResources().getString(R.string.logindefinal);
                    ShowDialog.showMyToast(context, message);
                    break;
            }
        }
    };
    /**
     * Each call builds and shows a new dialog and overwrites the field, so only the latest dialog
     * can be dismissed by showMessage.
     */
    public void showLoginDialog(){
            dialog= ShowDialogs.cloginDialog(this,"登录中……");
        dialog.show();

    }

    Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            loginDao.login();
        }
    };

    Runnable qrCodeRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                // Encodes a fixed address, with the device uuid appended as the query, into a
                // 250-pixel QR bitmap. This runs off the main thread and posts code 15 whether or
                // not encoding succeeded.
                bitmap = EncodingHandler.createQRCode("http://www.mediabox.example/products/mediabox-android.apk?" + myApp.myuuid, 250);

            } catch (WriterException e) {
                e.printStackTrace();
            }
            Message message = mHandler.obtainMessage();
            message.what=15;
            message.sendToTarget();
        }
    };
    /**
     * Target position and size for the focus border. The focus listener writes them and handler
     * case 12 reads them.
     */
    private float x = 0f;
    private float y = 0f;
    private int width = 0;
    private int height = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context =this.getApplicationContext();
        getActionBar().hide();
        loginBean =new LoginBean();
        loginDao=new LoginDao(context,loginBean,this);
        loginButton = (Button) findViewById(R.id.log_buttons);
        loginButton.setOnClickListener(this);
        usernameEdit = (EditText) findViewById(R.id.log_name_txt);
        pwdEdit = (EditText) findViewById(R.id.log_pwd_txt);
        quickmark = (ImageView) findViewById(R.id.quickmark);
        new Thread(qrCodeRunnable).start();
        Log.e("sringuuid=",myApp.myuuid);
        loginDao.resetlogin(myApp.myuuid);
        blueBorder = (ImageView) findViewById(R.id.blue_border);
        blueBorder.setVisibility(View.INVISIBLE);
/** 监听焦点改变 */
        usernameEdit.setOnFocusChangeListener(new OnFocusChangeListenerimp());
        pwdEdit.setOnFocusChangeListener(new OnFocusChangeListenerimp());
    }

    private class OnFocusChangeListenerimp implements View.OnFocusChangeListener{
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The border is 20 dp narrower and 20 dp taller than the focused field. x and y add
            // fixed offsets of 65 dp and either 150 dp or 270 dp, giving each field its own border
            // position.
            width = v.getWidth() - DensityUtil.dip2px(context, 20);
            height = v.getHeight() + DensityUtil.dip2px(context, 20);
            if (usernameEdit.hasFocus()) {
                x = v.getLeft() + DensityUtil.dip2px(context, 65);
                y = v.getTop() + DensityUtil.dip2px(context, 150);
                // handleMessage is called directly rather than sent, so the border animation
                // starts within this callback instead of after the queue.
                Message message = mHandler.obtainMessage();
                message.what = 12;
                mHandler.handleMessage(message);
                blueBorder.setVisibility(View.VISIBLE);
            } else if(pwdEdit.hasFocus()) {
                x = v.getLeft() + DensityUtil.dip2px(context, 65);
                y = v.getTop() + DensityUtil.dip2px(context, 270);
                Message message = mHandler.obtainMessage();
                message.what = 12;
                mHandler.handleMessage(message);
                blueBorder.setVisibility(View.VISIBLE);
            } else {
                blueBorder.setVisibility(View.INVISIBLE);
            }

        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.log_buttons:
                login();
                break;
            default:
                break;
        }
    }
    /** 登陆的方法 */
    public void login() {
        loginBean.setUsr_name(usernameEdit.getText().toString());
        loginBean.setUsr_pwd(pwdEdit.getText().toString());
        // checkLocal must return 12 for the login to go on; any other result ends the attempt
        // here.
        if (loginDao.checkLocal(loginBean) != 12) {
            return;
        }

        // The dialog is shown before the thread starts, so it stays up for the whole request.
        // Without a connection, only the no-network toast appears.
        if (NetConnection.isConnect(context)) {
            showLoginDialog();
            new Thread(loginRunnable).start();
        } else {
            String message;
            message = context.getResources().getString(R.string.nowifi);
            ShowDialog.showMyToast(context, message);
        }
    }

    public void startToHomeActivity( ) {
        // Clearing ison first keeps later showMessagelongtime calls from queuing codes for a
        // finished screen.
        ison = false;
        this.finish();
        IntentUtil.start_activity(this, HomeActivity.class);

    }
    /**
     * Dismisses any progress dialog, then queues the code on mHandler, so the code is handled on
     * the main thread whichever thread calls this.
     */
    public void showMessage(int message) {
        if(dialog!=null){
            dialog.dismiss();
        }
        Message msg = mHandler.obtainMessage();
        msg.what = message;
        mHandler.sendMessage(msg);
    }

    /**
     * Works like showMessage, but the code is delayed by time milliseconds and is not queued at
     * all once ison is false.
     */
    public void showMessagelongtime(int message,long time) {
        if(dialog!=null){
            dialog.dismiss();
        }
        if(ison) {
            Message msg = mHandler.obtainMessage();
            msg.what = message;
            mHandler.sendMessageDelayed(msg,time);
        }
    }
    private void moveBlueBorder(int width, int height, float x, float y) {
        if (blueBorder != null) {
            blueBorder.setVisibility(View.VISIBLE);
            int mWidth = blueBorder.getWidth();
            int mHeight = blueBorder.getHeight();
            // The fallback to 1 keeps the scale divisions from dividing by zero before the border
            // has been laid out.
            if (mWidth == 0 || mHeight == 0) {
                mWidth = 1;
                mHeight = 1;
            }
            ViewPropertyAnimator animator = blueBorder.animate();
            animator.setDuration(150);
            // Scales the border to 110.5% of the target size: a 400-pixel target on a
            // 200-pixel-wide border gives scaleX 400*1.105/200 = 2.21.
            animator.scaleX((float) (width * 1.105D) / mWidth);
            animator.scaleY((float) (height * 1.105D) / mHeight);
            animator.x(x);
            animator.y(y);
            animator.start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back finishes the screen without calling super. It also clears ison, so no more
                // delayed codes are queued.
                ison=false;
                finish();
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, e);
        }

        return handled;
    }
    /**
     * Makes the same call as handler code 17, but does not increase logincount.
     */
    public void quickLogin(){
        loginDao.quicklogin(myApp.myuuid,myApp.networkIp);
    }
}
