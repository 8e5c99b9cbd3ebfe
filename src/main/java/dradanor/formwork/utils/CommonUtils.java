/*
 * Static Android helpers for UI and input. They cover hiding the keyboard, converting dp to
 * pixels, reading bar sizes, dimming behind a popup, and wrapping HTML for a web view. They also
 * check phone numbers, emails, ID numbers and password length, limit typed text with an input
 * filter, turn stack traces into text and compare dotted version strings. The methods share no
 * state; lengthFilter is one shared filter instance.
 */
package dradanor.formwork.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import dradanor.formwork.R;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**隐藏键盘*/
    public static void hideKeyboard(Activity activity) {

        // Hiding needs the focused view's window token, so nothing happens when no view has focus.
        if (activity.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            return;
        }
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**dip转化px*/
    public static int dp2px(int dip, Context context) {
        // applyDimension scales by screen density and the cast truncates: 10 dp at density 1.5
        // gives 15 px, and 3 dp gives 4.5, which becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /**验证手机号*/
    public static boolean isPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) return false;
        // Accepts exactly 11 digits starting with 1: "12345678901" passes, while "+8612345678901"
        // and a 10-digit string fail.
        Pattern pattern = Pattern.compile("^1[0-9]{10}$");
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }

    /**
     * EditText的字数限制
     * 非ASCII字符长度为1，ASCII字符为0.5,输入总长度为16
     */
    public static InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Weighs characters with a code below 128 as 0.5 and all others as 1, against a cap of
            // 16; the characters in [dstart, dend) are about to be replaced, so they are skipped.
            double mAllLength = 0;
            int i = 0;
            //获取字符个数(一个中文算1个字符,两个英文算1个字符) ;
            for (; (mAllLength <= 16) && (i < dest.length()); i++) {
                if (i >= dstart && i < dend) continue;
                char charCurr = dest.charAt(i);
                if (charCurr < 128) {
                    mAllLength += 0.5;
                } else {
                    mAllLength += 1;
                }
            }
            if (mAllLength > 16) {
                return dest.subSequence(0, i - 1);
            }
            // Adds the new characters until the total goes past 16 and drops the one that crossed
            // the cap. For example, with 15 already used and source "abc", the total becomes 15.5,
            // 16 and then 16.5, the loop ends with i = 3, and "ab" is returned.
            for (i = 0; mAllLength <= 16 && i < source.length(); i++) {
                char charCurr = source.charAt(i);
                if (charCurr < 128) {
                    mAllLength += 0.5;
                } else {
                    mAllLength += 1;
                }
            }
            return source.subSequence(0, mAllLength > 16 ? i - 1 : i);
        }
    };

    /**验证身份证号*/
    public static boolean isIdCard(String idCardNumber) {
        if (TextUtils.isEmpty(idCardNumber)) return false;
        return IdCardValidator.validate(idCardNumber);
    }

    /**
     * 验证邮箱
     */
    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$").matcher(email).matches();
    }

    /**验证登录密码长度*/
    public static boolean isPasswordLength(String password) {
        // Length is counted in UTF-16 units, from 6 to 24 inclusive.
        return !TextUtils.isEmpty(password) && password.length() >= 6 && password.length() <= 24;
    }

    /**获取状态栏高度*/
    public static int getStatusBarHeight(Context context) {
        // If no resource has this name, getIdentifier returns 0, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**获取Toolbar高度*/
    public static int getActionBarSize(Context context) {
        // Reads actionBarSize from the context's theme and returns -1 when the theme does not set
        // it; the TypedArray is recycled before returning.
        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        int size = a.getDimensionPixelSize(0, -1);
        a.recycle();
        return size;
    }

    /**popup显示时使背景变暗*/
    public static void showPopupWithDim(PopupWindow popup, final Activity activity) {
        showPopupWithDim(popup, activity, 200);
    }

    /**popup显示时使背景变暗，popup关闭时恢复*/
    public static void showPopupWithDim(PopupWindow popup, final Activity activity, int duration) {
        if (activity == null || popup == null) return;


        // This method does not show the popup; the caller does. The animator moves the window
        // alpha from 1 to 0.6, each frame writes that alpha back to the window, and dismissing the
        // popup plays the animation in reverse back to 1.
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        final ValueAnimator animator = ValueAnimator.ofFloat(1.f, 0.6f);
        popup.setOnDismissListener(animator::reverse);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.alpha = (float) animation.getAnimatedValue();
                activity.getWindow().setAttributes(lp);
            }
        });
        animator.start();
    }

    /**
     * 让webview里的图片自适应手机屏幕（等比缩放）
     */
    public static String wrapHtml(String webContent) {
        StringBuilder sb = new StringBuilder();
        // The viewport meta tag and the img rule limit images to the screen width with automatic
        // height, so they shrink in proportion; webContent is inserted as is and must already be
        // HTML.
        sb.append("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width:100% !important; width:auto; height:auto;}</style></head>");
        sb.append("<body style='height:auto;max-width: 100%; width:auto;'>");
        sb.append(webContent);
        sb.append("</body></html>");
        return sb.toString();
    }

    /**将堆栈信息转换为字符串*/
    public static String stackTraceToString(Throwable ex) {
        StringWriter writer = null;
        PrintWriter printWriter = null;
        // The PrintWriter is flushed before reading; closing a StringWriter has no effect, so
        // toString still returns the trace after the finally block.
        try {
            writer = new StringWriter();
            printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            printWriter.flush();
            writer.flush();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (printWriter != null) {
                printWriter.close();
            }
        }
        return writer.toString();
    }

    /**判断前一个版本号是否比后一个版本号新*/
    public static boolean isNewerVersion(String oldVersion, String newVersion){
        // Returns true only when the first argument is the higher version. Any text after the
        // first "_" is dropped and the parts between dots are compared as integers, so "1.2.10"
        // against "1.2.9" gives true. A part that is not a number throws NumberFormatException.
        if(oldVersion.equals(newVersion)) {
            return false;
        }

        if(oldVersion.contains("_")) {
            oldVersion = oldVersion.substring(0, oldVersion.indexOf("_"));
        }

        if(newVersion.contains("_")) {
            newVersion = newVersion.substring(0, newVersion.indexOf("_"));
        }

        String[] old_str = oldVersion.split("\\.");
        String[] new_str = newVersion.split("\\.");

        int min_length = Math.min(old_str.length, new_str.length);
        int result = 0;
        int i = 0;
        for (; i < min_length; i++) {
            result = Integer.parseInt(old_str[i]) - Integer.parseInt(new_str[i]);
            if (result != 0) {
                break;
            }
        }

        // When the shared parts are equal, the longer version is higher only if one of its extra
        // parts is above 0: "1.2.1" against "1.2" gives true, and "1.2" against "1.2.0" gives
        // false.
        if (result == 0) { // 前面的数都相等
            for (int j = i; j < old_str.length; j++) {
                int tmp = Integer.parseInt(old_str[j]);
                if (tmp > 0) {
                    return true;
                }
            }
            for (int j = i; j < new_str.length; j++) {
                int tmp = Integer.parseInt(new_str[j]);
                if (tmp > 0) {
                    return false;
                }
            }
            return false;
        } else if (result > 0) {
            return true;
        } else {
            return false;
        }
    }
}
