/*
 * Collects the server endpoint addresses as string constants that request code reads by name.
 * Every constant except SHARE_URL is built by appending a path to PHP_HTTP, so that base decides
 * the host for all API calls, while SHARE_URL points at a separate web host.
 * GET_REGISTER_IMG_CODE, GET_FORGET_PASS_IMG_CODE and SHARE_URL end in a query key, so callers
 * append the value directly.
 */
package com.jalvemex.arzhyell.http;

/**
 * Only static constants are declared, so nothing needs an instance.
 */
public class HttpURL {

    /**
     * As a compile-time constant, this value and every concatenation built from it are inlined
     * into the classes that use them, so a change to the base reaches callers only once they are
     * compiled again.
     */
    public static final String PHP_HTTP ="https://api.app.example";

    //分享
    public static final String SHARE_URL = "https://web.app.example/templates/jydetail.html?id=";

    //登录
    public static final String USER_LOGIN = PHP_HTTP + "/api/user/login";

    //换取Token
    public static final String USER_RESH_LOGIN = PHP_HTTP + "/api/user/refresh";

    //注册账户
    public static final String REGISTER_USER = PHP_HTTP + "/api/user/reg";

    //用户找回密码
    public static final String USER_FIND_PASS = PHP_HTTP + "/api/user/forget";

    //获取图形验证码接口(注册时使用)
    public static final String GET_REGISTER_IMG_CODE = PHP_HTTP + "/api/sms/regpic?phone=";

    //获取图形验证码接口(忘记密码时使用)
    public static final String GET_FORGET_PASS_IMG_CODE = PHP_HTTP + "/api/sms/changepic?phone=";

    //发送验证码接口
    public static final String GET_SMS_CODE = PHP_HTTP + "/api/sms/codesend";

    //APP版本检测
    public static final String CHECK_VERSION = PHP_HTTP + "/api/version/check";

    //查询指定位置的城市ID
    public static final String GET_CITY_ID = PHP_HTTP + "/api/loaction/index";

    //获取首页banner
    public static final String GET_MAIN_BANNER = PHP_HTTP + "/api/banner/index";

    //获取新房
    public static final String GET_NEW_STATE = PHP_HTTP + "/api/article/index";

    //获取banner文章列表
    public static final String GET_BANNER_ARTICLE_LIST = PHP_HTTP + "/api/article/lunlist";

    //获取一级分类接口
    public static final String MAIN_GET_FIRST_CATE = PHP_HTTP + "/api/category/getcates";

    //获取二级分类
    public static final String MAIN_GET_SECOND_CATE = PHP_HTTP + "/api/category/getsubcates";

    //获取分类下文章数据
    public static final String SEARCH_ARTICLE = PHP_HTTP + "/api/category/getarticle";

    //获取文章详细
    public static final String GET_ARTICLE_DETAILS = PHP_HTTP + "/api/article/getdetail";

    //获取最新文章
    public static final String MAIN_GET_NEW_ARTICLE = PHP_HTTP + "/api/article/newarticle";

    //获取黄页列表
    public static final String GET_JALVEMEX_LIST = PHP_HTTP + "/api/article/getList2";

    //获取黄页分类列表
    public static final String GET_JALVEMEX_CATE = PHP_HTTP + "/api/category/telcates";

    //获取黄页分类下数据
    public static final String GET_JALVEMEX_DATA = PHP_HTTP + "/api/article/vlist";

    //收藏文章
    public static final String USER_COLLECT_ARTICLE = PHP_HTTP + "/api/article/getCollect";

    //获取用户收藏列表
    public static final String GET_USER_COLLECT_LIST = PHP_HTTP + "/api/article/getCollectList";
}
