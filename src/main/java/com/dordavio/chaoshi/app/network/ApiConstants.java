/*
 * Names for one REST endpoint. Each request chooses its operation through the method parameter
 * (billboard list, song play, artist info, search suggestions or lyrics) and adds type, size,
 * offset, songid, tinguid or query values as needed.
 */
package com.dordavio.chaoshi.app.network;

public class ApiConstants {

    private static final String BASE_URL = "http://tingapi.ting.baidu.com/v1/restserver/ting";
    private static final String METHOD_BILLBOARD_LIST = "baidu.ting.billboard.billList";
    private static final String METHOD_SONG_PLAY = "baidu.ting.song.play";
    private static final String METHOD_ARTIST_INFO = "baidu.ting.artist.getInfo";
    private static final String METHOD_SEARCH_SUGGEST = "baidu.ting.search.catalogSug";
    private static final String METHOD_SONG_LYRIC = "baidu.ting.song.lry";

    private static final String PARAM_METHOD = "method";
    private static final String PARAM_TYPE = "type";
    private static final String PARAM_SIZE = "size";
    private static final String PARAM_OFFSET = "offset";
    private static final String PARAM_SONG_ID = "songid";
    private static final String PARAM_TING_UID = "tinguid";
    private static final String PARAM_QUERY = "query";
}
