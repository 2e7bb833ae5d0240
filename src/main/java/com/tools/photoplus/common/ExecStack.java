/*
 * Keeps a stack of keyed tasks where exec runs only the most recently added one and leaves it in
 * place. finish removes every entry with the given key, from the top down, and then runs whatever
 * is now on top. Keys compare by string value, so several entries can share a key and all of them
 * are removed together.
 */
package com.tools.photoplus.common;

import androidx.annotation.NonNull;

import java.util.Vector;

public class ExecStack {
    public static abstract class Execable{
        String key;
        public Execable(@NonNull String key){
            this.key = key;
        }

        public abstract void run();

        public boolean equals(Execable e){
            return key.equals(e.key);
        }

        public int hashCode(){
            return key.hashCode();

        }
    }

    Vector<Execable> stacks = new Vector<>();

    public void addExec(Execable e){
        stacks.add(e);
    }

    public void exec(){
        // Running does not pop the task, so calling exec twice runs the same task twice.
        if(stacks.size()>0)stacks.get(stacks.size()-1).run();
    }
    public void finish(String key) {
        // Walking backwards keeps the indexes still to be visited valid after a removal.
        for(int i = stacks.size()-1;i>-1;--i){
            if(stacks.get(i).key.equals(key)){
                stacks.remove(i);
            }
        }
        this.exec();
    }
}
