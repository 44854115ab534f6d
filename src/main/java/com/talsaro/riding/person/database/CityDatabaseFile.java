/*
 * Manages the city SQLite file in the app's database directory. It checks whether a file there
 * opens read-only, copies the bundled raw resource in as the default file, and can copy a file out
 * to a sport_base folder on external storage. The directory comes from the constructor's context
 * and is kept in a static field, shared by every instance once any one is built.
 */
package com.talsaro.riding.person.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import com.talsaro.riding.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityDatabaseFile {

    private Context context;
    private static String databaseDir;
    public static String DB_FILE_NAME = "my_city.db";
    public CityDatabaseFile(Context context){
        this.context = context;

        // Parent of the default file's path, with a trailing slash so file names can be appended
        // directly.
        databaseDir = context.getDatabasePath(DB_FILE_NAME).getParent()+"/";
    }

    /**
     * Valid here means only that SQLite opens the file read-only; its tables are not checked. A
     * failed open is caught and yields false.
     */
    public boolean isDatabaseValid(String fileName){
        boolean isValid = true;
        SQLiteDatabase database = null;
        try{
            database = SQLiteDatabase.openDatabase(databaseDir+fileName, null, SQLiteDatabase.OPEN_READONLY);
        }catch (SQLiteException e){
        }
        if(database != null){
            database.close();
        }
        return database == null ?  false : isValid;
    }

    /**
     * Performs the same check as isDatabaseValid, but returns the full path when the file opens
     * and null when it does not.
     */
    public String resolveDatabasePath(String fileName){
        String path = null;
        SQLiteDatabase database = null;
        try{
            path = databaseDir+fileName;
            database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        }catch (SQLiteException e){
        }
        if(database != null){
            database.close();
        }
        return database == null ?  null : path;
    }

    public void exportDatabase(String fileName) throws IOException {
        String filePath = databaseDir+fileName;
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/sport_base");
        if(!f.exists()){
            f.mkdir();
        }
        InputStream in = new FileInputStream(filePath);
        FileOutputStream out = new FileOutputStream(f.getAbsoluteFile()+"/"+fileName);
        byte[] buffer = new byte[8192];
        int size = -1;
        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
        while((size=in.read(buffer))> 0){
            out.write(buffer,0,size);
            out.flush();
        }
        in.close();
        out.close();
    }

    public boolean isDefaultDatabaseValid(){
        boolean isValid = true;
        SQLiteDatabase database = null;
        try{
            // Unlike the other checks, this one catches and prints any Throwable, so it returns
            // false instead of throwing.
            database = SQLiteDatabase.openDatabase(databaseDir+DB_FILE_NAME,null,SQLiteDatabase.OPEN_READONLY);
        }catch (SQLiteException e){
            e.printStackTrace();
        }catch (Throwable e){
            e.printStackTrace();
        }
        if(database != null){
            database.close();
        }
        return database == null ?  false : isValid;
    }

    public void copyDefaultDatabase() throws IOException {
        String filePath = databaseDir+DB_FILE_NAME;
        File dir = new File(databaseDir);
        if(!dir.exists()){
            dir.mkdir();
        }

        // Opening the output creates or truncates the target file before any bytes are read from
        // the resource.
        FileOutputStream out = new FileOutputStream(filePath);
        InputStream in = context.getResources().openRawResource(R.raw.my_city);
        byte[] buffer = new byte[8192];
        int size = -1;
        while((size=in.read(buffer))> 0){
            out.write(buffer,0,size);
            out.flush();
        }
        in.close();
        out.close();
    }
}
