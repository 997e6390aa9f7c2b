/*
 * Holds shared constants: integer request codes, a server address prefix with endpoint paths,
 * string keys for user and login fields, and a single helper, taskStatus, that turns a server
 * status code into a display label. All fields are static finals, so their values are fixed once
 * the class loads. URLHEAD is the only value not taken directly from source; it can be replaced at
 * startup through the dualrecord.urlhead system property.
 */
package com.teldeto.dualrecord.common;

public class Constant {
    /**
     * Six consecutive integer codes, 1001 through 1006, and no two of them share a value.
     */
    public static final int ACTION_OPENCAMERA_1 = 1001;

    public static final int ACTION_OPENCAMERA_2 = 1002;

    public static final int ACTION_OPENCAMERA_3 = 1003;

    public static final int ACTION_OPENCAMERA_4 = 1004;

    public static final int ACTION_OPENCAMERA_5 = 1005;

    public static final int ACTION_OPENCAMERA_6 = 1006;

    public static final int UPLOADRESULECODE = 10;

    public static final String KEY = "CHANGE_ME_KEY_16";

    // 服务地址前缀（系统属性 dualrecord.urlhead 可改）
    public static final String URLHEAD = System.getProperty("dualrecord.urlhead", "http://203.0.113.10/dualRecord/dualrecord");

    // 版本更新
    public static final String UPDATAVERSION = "/appversion/getno";

    // 用户登录
    public static final String LOGINURL = "/appemployee/login";

    //查询视频保单列表
    public static final String QUERYLIST = "/appvideo/queryList";
    public static final String SUMLIST = "/appvideo/sumList";
    public static final String QUERYINSLIST = "/apprelation/list";


    //保存录音视频
    public static final String SAVEVIDEO = "/appvideo/saveVideo";
    //更新录音视频
    public static final String UPDATEVIDEO = "/appvideo/updateVideo";
    public static final String QUERY = "/appvideo/query";

    /**
     * Plain string keys; each value is the literal key text, so changing a value changes which
     * stored entry any reader of that key finds.
     */
    public static final String PASSWORD = "password";

    public static final String EMPLOYEENO = "employeeno";

    public static final String DEPTCODE = "deptcode";

    public static final String DEPTNAME = "deptname";

    public static final String NAME = "name";

    public static final String SYSTIME = "systime";

    public static final String INSINFO = "insInfo";

    public static final String GENDER = "gender";

    public static final String IDCARD = "idcard";

    public static final String QUALIFICATION = "qualification";

    public static final String DEPTTYPE = "depttype";

    //是否记住用户名密码
    public static final String ISREMID = "isRememberID";

    public static final String ISREMPW = "isRememberPW";

    //图片上传
    public static final String UPLOAD = "/appaccessory/upload";

    //是否已经登陆
    public static final String ISLOGIN = "islogin";

    //修改密码
    public static final String UPDATEPASSWORD = "/appemployee/updatepassword";

    //图片分享
    public static final String SHAREPICTURE = "/appaccessoryshare/share";

    /***
     * 根据服务端类型返回任务状态名称
     * '00：待审核','01：审核中’,‘02：已审核、03：待补拍、04：待补录、05：待补拍补录
     **/
    public static final String taskStatus(String type) {
        // A null code is first turned into an empty string, so the equals chain below cannot throw
        // a NullPointerException.
        if (type == null) {
            type = "";
        }
        // Only the codes "00" to "05" are mapped. Any other input, including the empty string from
        // a null, is returned unchanged. For example, "03" returns 待补拍, but "07" returns "07".
        if (type.equals("00")) {
            type = "待审核";
        } else if (type.equals("01")) {
            type = "审核中";
        } else if (type.equals("02")) {
            type = "已审核";
        } else if (type.equals("03")) {
            type = "待补拍";
        } else if (type.equals("04")) {
            type = "待补录";
        } else if (type.equals("05")) {
            type = "待补拍补录";
        }
        return type;

    }

    //手势密码的存储键
    public static final String PWDEORD = "headPwd";

}
