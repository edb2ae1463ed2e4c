/*
 * Records three time points for one item (created, attached and final) and reports the gaps
 * between them in its text form.
 */
package com.torvalio.weather.channelapi.model;

public class TimeData {

    public long getAttachedTime() {
        return this.attachedTime;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public long getFinalTime() {
        return this.finalTime;
    }

    public void setAttachedTime(long attachedTime) {
        this.attachedTime = attachedTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFinalTime(long finalTime) {
        this.finalTime = finalTime;
    }

    public void toLog(Class<?> clazz) {
        clazz.getSimpleName();
        toString();
    }

    @Override
    public String toString() {
        // After the three raw values come the two gaps, attached minus created and final minus
        // attached. For 1000, 1250 and 1600 the text ends in "=====250===350".
        return "TimeData{createTime=" + this.createTime + ", attachedTime=" + this.attachedTime + ", finalTime=" + this.finalTime + "}" + "\n=====" + (this.attachedTime - this.createTime) + "===" + (this.finalTime - this.attachedTime);
    }

    private long createTime;
    private long attachedTime;
    private long finalTime;
}
