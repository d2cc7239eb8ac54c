/*
 * Holds the string keys and tag values shared across the app, such as the names of intent extras
 * and the note type tags, plus two mutable flags in the companion object. AddFreeActivity reads
 * its note type from the extra named by ADD_TYPE and sets IS_UPDATE to true after saving, so other
 * code can tell that stored data changed.
 */
package com.minetra.freenote.constant

class AppConstant {
    companion object {

        const val SEARCH_CONTENT = "search_content"
        const val ADD_TYPE = "add_type"
        const val EDIT_TYPE = "edit_type"
        const val ADD_TYPE_TODO = "add_type_todo"
        const val ADD_TYPE_WORK = "add_type_work"
        const val ADD_TYPE_FREE = "add_type_freenote"
        const val EDIT_TYPE_TODO = "edit_type_todo"
        const val EDIT_TYPE_WORK = "edit_type_work"

        const val ADD_TODO="add_todo"
        const val ADD_WORK="add_work"

        const val EDIT_TODOBEAN = "edit_todobean"

        const val UPDATE_TYPE_TODO = "update_type_todo"
        const val UPDATE_TYPE_WORK = "update_type_work"
        const val UPDATE_TYPE_FREE = "update_type_freenote"
        const val UPDATE_TYPE_NONE = "update_type_none"
        /**
         * These two are vars, not const, so they act as process-wide state: IS_UPDATE_TYPE starts
         * as UPDATE_TYPE_NONE, and both keep any value set until the process ends.
         */
        var IS_UPDATE_TYPE = UPDATE_TYPE_NONE
        var IS_UPDATE = false

        const val CLICK_RADIO_TODO = "radio_todo"
        const val CLICK_RADIO_WORK = "radio_work"
        const val CLICK_SEARCH = "click_search"
        const val CLICK_CALENDAR = "click_calender"


        const val UMENG_KEY = "YOUR_UMENG_APP_KEY"

        const val BUGLY_KEY = "YOUR_BUGLY_APP_ID"


        //友盟推送key
        const val UMENG_PUSH_KEY= "YOUR_UMENG_PUSH_SECRET"

        const val SHARED_PRE = "app_data"

    }
}
