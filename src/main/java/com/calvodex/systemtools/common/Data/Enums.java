/*
 * Holds two enums of fixed labels: in-app rating trigger actions, each paired with a string
 * resource, and feedback types with a lookup from display text back to a constant.
 */
package com.calvodex.systemtools.common.Data;

import com.calvodex.systemtools.R;

public class Enums {

    public enum InAppRatingActions{
        LikeFeedback("Like - Feedback submitted", R.string.freetools_in_app_rating_like_feedback),
        RemoteShutdown("Shutdown action", R.string.freetools_in_app_rating_shutdown_action_success),
        TaskKill("Task kill action", R.string.freetools_in_app_rating_task_kill),
        ServiceStart("Windows service start action", R.string.freetools_in_app_rating_service_start_success);

        public String value;
        public int resId;

         InAppRatingActions(String value, int resId) {
            this.value = value;
            this.resId = resId;
        }
    }

    public enum FeedBackType {
        IDEAS("Ideas"),
        LIKES("Likes"),
        DISLIKES_OR_ISSUES("Dislikes / Issues"),
        DEFAULT("Select Type");


        public String value;
        FeedBackType(String value){
            this.value = value;
        }

        /**
         * DEFAULT goes first here, unlike declaration order, so index 0 is "Select Type".
         */
        public static String[] getAllFeedBackTypes(){
            return new String[]{DEFAULT.value, IDEAS.value, LIKES.value, DISLIKES_OR_ISSUES.value};
        }

        /**
         * Matches display text case-insensitively, so "likes" gives LIKES, and text matching no
         * constant gives DEFAULT. value must not be null.
         */
        public static FeedBackType getFeedbackValue(String value) {
            FeedBackType[] allEnums =  FeedBackType.values();
            for(FeedBackType e : allEnums) {
                if(e.value.toLowerCase().equals(value.toLowerCase()))
                    return e;
            }
            return DEFAULT;
        }
    }
}
