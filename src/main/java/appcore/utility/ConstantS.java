package appcore.utility;

public interface ConstantS {

    String SINA_REDIRECT_URL = "http://api.shop.example";// 重定向

    /**
     * Scopes are joined into one comma-separated string, so each piece must keep its boundary
     * comma.
     */
    // 链接如有参数，位列不定，请用（，）隔开
    String SINA_SCOPE = "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write," + "statuses_to_me_read,follow_app_official_microblog,"
                        + "invitation_write";
    // 设置是否加密内容
    boolean encrypt = true;

    // weixin请求服务网址
    String WEIXIN_LOGIN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?";

}
