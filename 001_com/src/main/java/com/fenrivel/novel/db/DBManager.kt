package com.fenrivel.novel.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.fenrivel.baselib.base.BaseApplication
import dao.AccountStore

/**
 * The app's database and its tables.
 */
class DBManager private constructor(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(AccountStore.CREATE_TABLE)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL(AccountStore.CREATE_TABLE)
    }

    companion object {
        private const val DB_NAME = "novel_app.db"
        private const val DB_VERSION = 1

        private val instance by lazy { DBManager(BaseApplication.getContext()) }
        private val accountStore by lazy { AccountStore(instance) }

        fun getMultiLoginAccountDao(): AccountStore = accountStore
    }
}
