/*
 * Wraps reads and writes of the event table in Observables that start the database work only on
 * subscription, so the subscriber's scheduler decides which thread runs it. Inserts, deletes and
 * the count turn any exception into a false or 0L result. The latest-events query does not catch,
 * so its failures reach the subscriber's error callback.
 */
package com.zennorio.paas

import com.zennorio.paas.strategy.analysis.db.AppDataBase
import com.zennorio.paas.strategy.analysis.db.CGAnalyticEventTableDao
import io.reactivex.Observable

class AnalyticEventRepository {
    fun insertEvent(data: SyncRecord): Observable<Boolean> {
        return Observable.fromCallable {
            try {
                AppDataBase.getDaoSession().getEventDao().insert(data)
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    fun queryLatestEvents(limit: Int): Observable<List<SyncRecord>> {
        return Observable.fromCallable {
            // Descending Id order plus the limit returns the newest rows first: with Ids 1 to 25
            // and limit 10, the list holds Ids 25 down to 16.
            AppDataBase.getDaoSession().getEventDao().queryBuilder()
                .orderDesc(CGAnalyticEventTableDao.Properties.Id)
                .limit(limit)
                .list()
        }
    }

    fun countEvents(): Observable<Long> {
        return Observable.fromCallable {
            try {
                AppDataBase.getDaoSession().getEventDao().queryBuilder().count()
            } catch (e: Exception) {
                0L
            }
        }
    }

    /**
     * Removes the part rows with the lowest Ids, i.e. the oldest. Removed entities are also
     * detached from the session cache.
     */
    fun deleteOldestEvents(part: Int): Observable<Boolean> {
        return Observable.fromCallable {
            try {
                val dao = AppDataBase.getDaoSession().getEventDao()
                // The rows are read first and then removed by deleteInTx; part 3 over Ids 1 to 10
                // deletes Ids 1, 2 and 3.
                dao.deleteInTx(dao.queryBuilder()
                    .orderAsc(CGAnalyticEventTableDao.Properties.Id)
                    .limit(part)
                    .list())
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    fun deleteEvents(list: List<SyncRecord>): Observable<Boolean> {
        return Observable.fromCallable {
            try {
                AppDataBase.getDaoSession().getEventDao().deleteInTx(list)
                true
            } catch (e: Exception) {
                false
            }
        }
    }
}
