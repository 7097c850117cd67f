/*
 * Loads the device's audio library from MediaStore into LocalAudio objects and offers two small
 * helpers for album art and equalizer availability. queryLocalAudio turns the app's size and
 * duration settings into a query selection. It then drops non-music rows unless AudioFilterConfig
 * allows them, and fills AudioCache with the first twenty kept entries while building the full
 * list. getAlbumArtUri builds a content URI from an album id. hasEqualizerPanel asks the package
 * manager whether any activity handles the audio-effect control panel intent.
 */
package com.dordavio.chaoshi.app.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.provider.MediaStore;

import com.dordavio.chaoshi.app.music.LocalAudio;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频相关的数据查询工具类，提供系统音频库查询的方法
 */
public class AudioQuery {
    /**
     * Both placeholders are bound in queryLocalAudio, first the minimum size in bytes and then the
     * minimum duration in milliseconds, so the order of the selection arguments must match this
     * string.
     */
    private static final String SELECTION_FILTER = MediaStore.Audio.AudioColumns.SIZE + " >= ? AND " + MediaStore.Audio.AudioColumns.DURATION + " >= ?";

    /**
     * 查询系统媒体库中的音频
     */
    public static List<LocalAudio> queryLocalAudio(Context context) {
        List<LocalAudio> list = new ArrayList<LocalAudio>();
        // The size setting is read as kilobytes and scaled to bytes to match the SIZE column, e.g.
        // "50" becomes 51200; text that fails to parse becomes 0, so no row is dropped by size.
        long sizeMinFilter = NumberParser.parseLongSafe(AppUtils.getFilterSize()) * 1024;
        // The duration setting is read as seconds and scaled to the milliseconds used by DURATION,
        // e.g. "60" becomes 60000.
        long durationMinFilter = NumberParser.parseLongSafe(AppUtils.getFilterTime()) * 1000;
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID,
                        MediaStore.Audio.AudioColumns.IS_MUSIC,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.ALBUM_ID,
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.AudioColumns.SIZE,
                        MediaStore.Audio.Media.DURATION},
                SELECTION_FILTER,
                new String[]{String.valueOf(sizeMinFilter), String.valueOf(durationMinFilter)},
                MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        // A null cursor yields an empty list rather than an error.
        if (cursor != null) {
            // Counts only rows that pass the music filter, because the increment comes after the
            // continue, so the cache gets the first twenty kept items in the default sort order.
            int firstTwentyCount = 0;
            while (cursor.moveToNext()) {
                // filter non-music
                final int isMusic = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.Audio.AudioColumns.IS_MUSIC));
                // Rows flagged as non-music are skipped unless the config allows them.
                if (!AudioFilterConfig.allowNonMusic() && isMusic == 0) {
                    continue;
                }

                // 取出歌曲id
                long id = cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Audio.Media._ID));

                // 取出标题
                String title = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Audio.Media.TITLE));

                // 取出歌手
                String artist = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Audio.Media.ARTIST));

                // 取出专辑
                String album = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Audio.Media.ALBUM));

                long albumId = cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

                // 取出时长
                long duration = cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Audio.Media.DURATION));

                // 取出文件路径
                String path = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Audio.Media.DATA));

                String fileName = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));

                // 取出大小
                long fileSize = cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Audio.Media.SIZE));

                //保存到LocalAudio对象
                LocalAudio audio = new LocalAudio();
                audio.setId(id);
                audio.setType(LocalAudio.SourceType.LOCAL);
                audio.setTitle(title);
                audio.setArtist(artist);
                audio.setAlbum(album);
                audio.setAlbumId(albumId);
                audio.setDuration(duration);
                audio.setPath(path);
                audio.setFileName(fileName);
                audio.setFileSize(fileSize);
                // Every kept item still goes into the returned list; only the first twenty are
                // also added to the cache.
                if (++firstTwentyCount <= 20) {
                    //缓存前20个音频
                    AudioCache.getInstance().add(audio);
                }
                list.add(audio);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Appends the album id as the last path segment of the album-art content URI, so album 7
     * yields a URI ending in /albumart/7.
     */
    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    /**
     * True when at least one installed activity can show the system audio-effect control panel, so
     * callers can offer an equalizer entry only when it will open.
     */
    public static boolean hasEqualizerPanel(Context context) {
        Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        return isIntentResolvable(context, intent);
    }

    /**
     * resolveActivity returns null when no activity matches, which is the only case reported as
     * false.
     */
    private static boolean isIntentResolvable(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        return pm.resolveActivity(intent, PackageManager.GET_SIGNATURES) != null;
    }
}
