package org.cocos2dx.TerransForce;

import java.io.Serializable;

/**
 * A local notification that the game asks for: its text, the seconds until it fires and how many
 * times it repeats. It travels in the alarm's intent under TerransForce.SER_KEY.
 */
public class TFNotificationMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String message = "";
    private int mark = 0;
    private int id = 0;
    private int repeatTimes = 0;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRepeatTimes() {
        return repeatTimes;
    }

    public void setRepeatTimes(int repeatTimes) {
        this.repeatTimes = repeatTimes;
    }
}
