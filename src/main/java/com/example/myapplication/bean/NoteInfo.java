/*
 * One note on a question, the writer's user name and the note text, made Parcelable so it can
 * travel inside a Bundle.
 */
package com.example.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条题目笔记：记笔记的用户名和笔记内容（AllNoteBottomSheet 经 Bundle 接收，故可序列化）。
 */
public class NoteInfo implements Parcelable {
    private String userName;
    private String noteDetail;

    /**
     * Reads the fields in the same order writeToParcel writes them, userName then noteDetail;
     * changing one order without the other swaps the two values.
     */
    protected NoteInfo(Parcel in) {
        userName = in.readString();
        noteDetail = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild NoteInfo objects and arrays from a
     * parcel.
     */
    public static final Creator<NoteInfo> CREATOR = new Creator<NoteInfo>() {
        @Override
        public NoteInfo createFromParcel(Parcel in) {
            return new NoteInfo(in);
        }

        @Override
        public NoteInfo[] newArray(int size) {
            return new NoteInfo[size];
        }
    };

    public String getUserName() {
        return userName;
    }

    public String getNoteDetail() {
        return noteDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(noteDetail);
    }
}
