package com.example.video.viewmodel;

import androidx.lifecycle.ViewModel;

import com.example.video.bean.ClassBean;
import com.example.video.bean.MoveBean;
import com.example.video.bean.MoveListBean;

/**
 * State of the video screen shared by VideoMainActivity and its tabs: the class, its lessons, the
 * lesson playing, where the screen was opened from and whether the user may watch (paid or free).
 */
public class VideoViewModel extends ViewModel {
    private ClassBean classBean;
    private MoveBean currentBean;
    private MoveListBean videoData;
    private int currentIndex;
    private int from;
    private boolean registrationStatus;

    public ClassBean getClassBean() {
        return classBean;
    }

    public void setClassBean(ClassBean classBean) {
        this.classBean = classBean;
    }

    public MoveBean getCurrentBean() {
        return currentBean;
    }

    public void setCurrentBean(MoveBean currentBean) {
        this.currentBean = currentBean;
    }

    public MoveListBean getVideoData() {
        return videoData;
    }

    public void setVideoData(MoveListBean videoData) {
        this.videoData = videoData;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public boolean getRegistrationStatus() {
        return registrationStatus;
    }

    public void setRegistrationStatus(boolean registrationStatus) {
        this.registrationStatus = registrationStatus;
    }
}
