/*
 * Keeps one greenDAO master and session for the analytics database file, created by init;
 * getDaoSession must only be called after init, because reading the lateinit session before then
 * throws UninitializedPropertyAccessException.
 */
package com.zennorio.paas.strategy.analysis.db

import android.content.Context
import com.zennorio.paas.AndroidUtils
import com.zennorio.paas.AnalyticEventDaoMaster
import com.zennorio.paas.AnalyticEventRepository
import com.zennorio.paas.CgAnalyticDaoSession
import org.greenrobot.greendao.query.QueryBuilder

object AppDataBase {
    private lateinit var mDaoMaster: AnalyticEventDaoMaster
    private lateinit var mDaoSession: CgAnalyticDaoSession
    val eventDao: AnalyticEventRepository by lazy { AnalyticEventRepository() }

    fun init(context: Context) {
        val devOpenHelper = AnalyticEventDaoMaster.DevOpenHelper(context, "cg_analysis.db", null)
        // Opening the writable database here does the open work on whichever thread calls init.
        mDaoMaster = AnalyticEventDaoMaster(devOpenHelper.writableDatabase)
        mDaoSession = mDaoMaster.newSession()
        // SQL and bound-value logging follow the app's debug flag.
        QueryBuilder.LOG_SQL = AndroidUtils.debugEnabled
        QueryBuilder.LOG_VALUES = AndroidUtils.debugEnabled
    }

    fun getDaoSession(): CgAnalyticDaoSession {
        return mDaoSession
    }
}
