/*
 * Keeps the server list in a SQLite table seeded from the raw servers resource, picks random
 * servers from it and stores the cities an ip lookup finds. onCreate runs only when the database
 * file does not exist yet, and onUpgrade does nothing at version 1, so edits to the resource reach
 * only fresh installs or cleared data. setIpInfo updates both the rows and the Server objects in
 * memory, so callers see the city without querying again.
 */
package com.galrira.beefvpn.DBUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galrira.beefvpn.R;
import com.galrira.beefvpn.model.Server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Scanner;

public class DBHelper extends SQLiteOpenHelper {

    private final Context context;

    public DBHelper(Context context) {
        super(context, "servers.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ip is the primary key, so a resource line that repeats an ip makes its insert throw.
        db.execSQL("CREATE TABLE servers (ip TEXT PRIMARY KEY, country TEXT, quality INTEGER, city TEXT)");
        Scanner lines = new Scanner(context.getResources().openRawResource(R.raw.servers));
        // Each line is split on commas into ip, country and quality; city stays null until
        // setIpInfo fills it.
        while (lines.hasNextLine())
            db.execSQL("INSERT INTO servers (ip, country, quality) VALUES (?, ?, ?)", lines.nextLine().split(","));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** A random server of quality 2 or more, of the country unless it is null. */
    public Server getGoodRandomServer(String country) {
        String sql = "SELECT ip, country, quality, city FROM servers WHERE quality >= 2 AND country LIKE ? ORDER BY RANDOM() LIMIT 1";
        // A null country becomes the pattern %, which LIKE matches for every non-null country, so
        // only the quality filter applies.
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{country == null ? "%" : country})) {
            // No matching row gives null.
            if (!cursor.moveToFirst())
                return null;
            return new Server(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3));
        }
    }

    /** Stores the city of each "success" answer for the server with its "query" ip; true if one was. */
    public boolean setIpInfo(JSONArray answers, List<Server> servers) {
        boolean stored = false;
        for (int i = 0; i < answers.length(); i++) {
            JSONObject answer = answers.optJSONObject(i);
            if (answer == null || !"success".equals(answer.optString("status")))
                continue;
            // Every server in the list with the matching ip gets the city, so duplicates are all
            // updated.
            for (Server server : servers) {
                if (server.getIp().equals(answer.optString("query"))) {
                    ContentValues values = new ContentValues();
                    values.put("city", answer.optString("city"));
                    // The row is written first and then the in-memory Server, so the shown object
                    // and the table agree.
                    getWritableDatabase().update("servers", values, "ip = ?", new String[]{server.getIp()});
                    server.setCity(answer.optString("city"));
                    stored = true;
                }
            }
        }
        return stored;
    }
}
