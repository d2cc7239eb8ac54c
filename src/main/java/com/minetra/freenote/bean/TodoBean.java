package com.minetra.freenote.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/** A todo, work item or free note, stored by greenDAO and passed in intents. */
@Entity
public class TodoBean implements Parcelable {
    @Id(autoincrement = true)
    private Long id;
    private String title;
    private String content;
    private long time;
    private String type;
    private boolean isDone;
    private boolean isTimeOut;

    @Generated
    public TodoBean(Long id, String title, String content, long time, String type,
            boolean isDone, boolean isTimeOut) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.time = time;
        this.type = type;
        this.isDone = isDone;
        this.isTimeOut = isTimeOut;
    }

    @Generated
    public TodoBean() {
    }

    protected TodoBean(Parcel in) {
        id = in.readByte() == 0 ? null : in.readLong();
        title = in.readString();
        content = in.readString();
        time = in.readLong();
        type = in.readString();
        isDone = in.readByte() != 0;
        isTimeOut = in.readByte() != 0;
    }

    public static final Creator<TodoBean> CREATOR = new Creator<TodoBean>() {
        @Override
        public TodoBean createFromParcel(Parcel in) {
            return new TodoBean(in);
        }

        @Override
        public TodoBean[] newArray(int size) {
            return new TodoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(time);
        dest.writeString(type);
        dest.writeByte((byte) (isDone ? 1 : 0));
        dest.writeByte((byte) (isTimeOut ? 1 : 0));
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getIsDone() {
        return this.isDone;
    }

    public void setIsDone(boolean isDone) {
        this.isDone = isDone;
    }

    public boolean getIsTimeOut() {
        return this.isTimeOut;
    }

    public void setIsTimeOut(boolean isTimeOut) {
        this.isTimeOut = isTimeOut;
    }
}
