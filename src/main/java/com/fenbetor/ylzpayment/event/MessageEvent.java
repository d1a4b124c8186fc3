/*
 * Payload object passed over EventBus: an int code that picks the kind of event, plus an optional
 * text message. The constants are the code values senders use. ResponseParser, for example, posts
 * RELOGIN_REQUIRED with the login reply's message when automatic re-login fails.
 */
package com.fenbetor.ylzpayment.event;

/**
 * @ClassName: MessageEvent
 * @Description: EventBus事件实体
 */

public class MessageEvent {
    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final int CODE_104 = 104;
    // 需要重新登录
    public static final int RELOGIN_REQUIRED = 105;
    public static final int CODE_106 = 106;
    public static final int CODE_110A = 110;

    public static final int CODE_107 = 107;
    public static final int CODE_108 = 108;
    public static final int CODE_109 = 109;
    public static final int CODE_110B = 110;
    public static final int CODE_111 = 111;

    public static final int CODE_112 = 112;

    public static final int CODE_113 = 113;
    public static final int CODE_114 = 114;

    public static final int CODE_115 = 115;
    public static final int CODE_116 = 116;

    /**
     * @Param message 是消息提示
     */
    public String message;
    /**
     * @Param code  是指的消息类型
     */
    public int code;

    /**
     * The no-argument form leaves code at 0, which matches none of the constants, and message
     * null.
     */
    public MessageEvent() {
    }

    public MessageEvent(int code) {
        this.code = code;
    }


    public MessageEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
