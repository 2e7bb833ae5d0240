package com.tools.photoplus.model;

public class ProgressInfo {

    private int progress;
    public int count;
    public boolean finished;

    public ProgressInfo(int c,int p){
        this(c,p,false);
    }

    public ProgressInfo(int c,int p,boolean f){
        this.count = c;
        this.progress = p;
        this.finished = f;
    }

    public int getProgress(){
        // A progress of -1 marks the start (see isBegin) and reads as 0 here, so left() then
        // equals count.
        return progress < 0 ? 0 : progress;
    }

    public boolean isBegin(){
        return -1==progress;
    }

    public boolean isEnd(){
        return finished;
    }

    public int left(){
        return count-getProgress();
    }

    @Override
    public String toString() {
        return String.format("importinfo: %d/%d",getProgress(),count);
    }
}
