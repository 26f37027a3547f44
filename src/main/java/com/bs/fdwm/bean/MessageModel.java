/*
 * Row object for the MESSAGE_MODEL table managed by MessageModelDao. It holds a nullable Long id,
 * main and sub codes, content text, an isExec flag and a dateTime string. The DAO builds instances
 * through the six-argument constructor in column order and refreshes them through the setters.
 */
package com.bs.fdwm.bean;

public class MessageModel {
    /**
     * Null means the row is not stored yet, and the DAO's hasKey tests exactly this. After an
     * insert, the generated row id is written back here.
     */
    private Long id;

    private int main;

    private int sub;

    private String content;

    private boolean isExec;

    private String dateTime;

    @Override
    public String toString() {
        return "MessageModel{" +
                "id=" + id +
                ", main=" + main +
                ", sub=" + sub +
                ", content='" + content + '\'' +
                ", isExec=" + isExec +
                ", dateTime='" + dateTime + '\'' +
                '}';
    }

    public String getDateTime() {
        return this.dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * isExec/setExec and getIsExec/setIsExec read and write the same field. The DAO uses the
     * getIsExec/setIsExec pair.
     */
    public boolean isExec() {
        return this.isExec;
    }

    public void setExec(boolean isExec) {
        this.isExec = isExec;
    }

    /**
     * The argument order matches the DAO's column order, id through dateTime, so readEntity passes
     * cursor values by position.
     */
    public MessageModel(Long id, int main, int sub, String content,
                        boolean isExec, String dateTime) {
        this.id = id;
        this.main = main;
        this.sub = sub;
        this.content = content;
        this.isExec = isExec;
        this.dateTime = dateTime;
    }

    public MessageModel() {
    }

    public int getMain() {
        return this.main;
    }

    public void setMain(int main) {
        this.main = main;
    }

    public int getSub() {
        return this.sub;
    }

    public void setSub(int sub) {
        this.sub = sub;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getIsExec() {
        return this.isExec;
    }

    public void setIsExec(boolean isExec) {
        this.isExec = isExec;
    }
}
