// Stand-in for ShareSDK's Platform (cn.sharesdk.framework.Platform): plain, no network.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import java.util.HashMap;

/**
 * showUser and share answer the listener on the main thread. The account comes from the system
 * properties qjy.sns.NAME.id, .name and .icon (defaults derived from NAME); with
 * qjy.sns.NAME.installed=false the client counts as not installed and the listener gets onError.
 */
public abstract class Platform {
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getUserId().length() > 0;
    }

    /**
     * The removeCookie flag is ignored here; ShareSDK clears the platform's cookies as well when
     * it is true.
     */
    public void removeAccount(boolean removeCookie) {
        db.set("", "", "");
    }

    /**
     * Empty here; in ShareSDK, passing true stops sign-in through the installed client app.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Signs in first when needed, then reports the account of this machine's setting.
     */
    public void showUser(String account) {
        if (answerNotInstalled(ACTION_USER_INFOR)) {
            return;
        }
        String prefix = "qjy.sns." + getName();
        db.set(System.getProperty(prefix + ".id", getName().toLowerCase() + "_local_user"),
                System.getProperty(prefix + ".name", getName() + " user"),
                System.getProperty(prefix + ".icon", ""));
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("id", db.getUserId());
        res.put("nickname", db.getUserName());
        res.put("icon", db.getUserIcon());
        answer(ACTION_USER_INFOR, res, null);
    }

    /**
     * The params are ignored, and the listener gets onComplete with an empty map; ShareSDK sends
     * the content to the platform instead.
     */
    public void share(ShareParams params) {
        if (!answerNotInstalled(ACTION_SHARE)) {
            answer(ACTION_SHARE, new HashMap<String, Object>(), null);
        }
    }

    private boolean answerNotInstalled(int action) {
        if (!"false".equals(System.getProperty("qjy.sns." + getName() + ".installed"))) {
            return false;
        }
        Throwable t = getName().startsWith("Wechat") ? new WechatClientNotExistException()
                : new Throwable(getName() + " client is not installed");
        answer(action, null, t);
        return true;
    }

    private void answer(final int action, final HashMap<String, Object> res, final Throwable t) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (t != null) {
                    l.onError(Platform.this, action, t);
                } else {
                    l.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<String, Object>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public void setImageData(Bitmap imageData) {
            params.put("imageData", imageData);
        }
    }
}
