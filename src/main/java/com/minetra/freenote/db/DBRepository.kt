/*
 * Holds one greenDAO session for the whole app: initDatabase opens the writable database named by
 * DB_NAME and builds the session, and getDaoSession hands it out. initDatabase must run before
 * getDaoSession, or reading the lateinit field throws UninitializedPropertyAccessException.
 */
package com.minetra.freenote.db

import android.content.Context

import com.minetra.freenote.greendao.gen.DaoMaster
import com.minetra.freenote.greendao.gen.DaoSession

object DBRepository {

    var DB_NAME = "data-todo"
        private set

    private lateinit var   mDaoSession:DaoSession

    /**
     * A null context fails at once; the helper takes the application context, so it holds no
     * Activity.
     */
    fun initDatabase(context: Context?){
        if(context==null){
            throw IllegalArgumentException("You cannot start a load on a null Context")
        }else{
            // Unlike DaoMaster.DevOpenHelper, this helper drops no tables on an upgrade, so saved notes stay.
            var mHelper= object : DaoMaster.OpenHelper(context.applicationContext, DB_NAME) {}
            var db=mHelper.writableDb
            var mDaoMaster=DaoMaster(db)
            mDaoSession=mDaoMaster.newSession()
        }

    }

    fun getDaoSession():DaoSession{
        return mDaoSession
    }
}
