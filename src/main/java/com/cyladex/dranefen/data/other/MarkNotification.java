/*
 * Remembers which notification marks were recorded on this device and persists them as one
 * comma-separated string in SharedPreferences. They are posted through PostMark when GlobalData
 * holds a token. One shared instance is created from the first Context and receives the latest
 * Context on every getSingleton call, which addMark, sendAll and flush then use. New marks are
 * saved and posted one at a time, while sendAll posts the whole list.
 */
package com.cyladex.dranefen.data.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyladex.dranefen.api.PostMark;
import com.cyladex.dranefen.data.GlobalData;

import java.util.ArrayList;

public class MarkNotification {
    public final static String MARK_SEND_INTENT = "SEND_MARK";
    private static final String PREFERENCE_NAME="MARK_NOTIFICATION_PREFERENCE";
    private static final String CONTENT_NAME="content";
    private static MarkNotification singleton;
    private Context context;
    private ArrayList<Integer> listOfMarkNotification = new ArrayList<>();

    private MarkNotification(Context context){
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        String content = prefs.getString(CONTENT_NAME, "");

        // An empty stored string means no marks; otherwise "3,7,12" becomes the list 3, 7, 12, and
        // a part that is not a number makes parseInt throw.
        if(content.length() > 0){
            String[] array = content.split(",");
            for(int i=0; i<array.length; i++){
                listOfMarkNotification.add(Integer.parseInt(array[i]));
            }
        }
    }

    public static MarkNotification getSingleton(Context context){
        if(singleton == null){
            singleton = new MarkNotification(context);
        }

        singleton.setContext(context);

        return singleton;
    }

    public void setContext(Context context){
        this.context = context;
    }

    public void addMark(int mark){
        // A mark that is already known is ignored entirely, so it is neither saved nor posted
        // again.
        if(!listOfMarkNotification.contains(mark)){
            listOfMarkNotification.add(mark);
            SharedPreferences shared = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            StringBuilder str = new StringBuilder();
            for(int i=0; i<listOfMarkNotification.size(); i++){
                if(i == 0){
                    str.append(listOfMarkNotification.get(i).toString());
                }else{
                    str.append(",").append(listOfMarkNotification.get(i).toString());
                }
            }

            SharedPreferences.Editor edit = shared.edit();
            edit.putString(CONTENT_NAME, str.toString());
            edit.apply();

            GlobalData globalData = GlobalData.getSingleton(this.context);

            // Without a token the mark is still kept locally and can be sent later with sendAll.
            if(globalData.token != null){
                ArrayList<Integer> marks = new ArrayList<>();
                marks.add(mark);
                postMark(marks, globalData.token);
            }
        }
    }

    private void postMark(ArrayList<Integer> marks, String token) {
        // An empty list makes no request.
        if(marks.size() > 0){
            PostMark postMark = new PostMark(context, marks, token);
            postMark.executeAjax();
        }
    }

    public void sendAll(){
        GlobalData globalData = GlobalData.getSingleton(context);

        if(globalData.token != null){
            postMark(listOfMarkNotification, globalData.token);
        }
    }

    public void flush(){
        listOfMarkNotification.clear();

        SharedPreferences shared = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * Returns the live list, so changes made by a caller affect this instance but are not
     * persisted.
     */
    public ArrayList<Integer> getListOfMarkNotification(){
        return listOfMarkNotification;
    }

    public boolean isMember(int mark){
        // The int is boxed to an Integer and compared with equals against each stored mark.
        return listOfMarkNotification.contains((Object)mark);
    }

    public Integer[] getMember(){
        Integer[] integers = new Integer[listOfMarkNotification.size()];
        integers = listOfMarkNotification.toArray(integers);
        return integers;
    }
}
