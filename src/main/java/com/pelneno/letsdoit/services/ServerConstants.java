/*
 * Gathers the server request settings in one place: a parameter key, a numeric code for each kind
 * of request, and the full address of each endpoint, built by appending a path to one shared base.
 * Codes and addresses use matching names, so the code that tags a request and the address it goes
 * to can be picked side by side.
 */
package com.pelneno.letsdoit.services;

public class ServerConstants {

    /*Parameters*/
    public static final String URL = "url";


    /**
     * Codes run from 101 to 127 without gaps or repeats, so each identifies a single request kind;
     * adding one after 127 keeps them unique.
     */
    public class ServiceCode {

        public static final int LOGIN = 101;
        public static final int REGISTER = 102;
        public static final int GET_COUNTRY = 103;
        public static final int GETCATEGORYALLVIDEOS = 104;
        public static final int GETALLVIDEOS = 105;
        public static final int GETVIDEOSDETAILS = 106;
        public static final int PRIZE = 107;
        public static final int GETUSERFAVOURITE = 108;
        public static final int ADD_FAVOURITE = 109;
        public static final int ADD_VIDEO_COUNT = 110;
        public static final int RECOMMENDED_VIDEO = 111;
        public static final int SOCIAL_LOGIN_EMAIL_VALIDATION = 112;
        public static final int SEARCH = 113;
        public static final int LEADERBOARD = 114;
        public static final int CONTENT = 115;
        public static final int DASHBOARD_INVITE_REWARD = 116;
        public static final int SHARE_REWARD = 117;
        public static final int AGE_CONFORMATION_REWARD = 118;
        public static final int SEND_DEVICE_ID = 119;
        public static final int CAST_VIDEO = 120;
        public static final int DIRECTOR_VIDEO = 121;
        public static final int AUTOCOMPLETEDATA = 122;
        public static final int SUGGEST = 123;
        public static final int VIDEOSHARINGPOINTS = 124;
        public static final int ADDVIDEOVIEW = 125;
        public static final int REDEEMPOINTSPRIZES = 126;
        public static final int USER_POINT = 127;
    }

    /**
     * Both nested classes are inner classes, but their members are compile-time constants, so they
     * are read as ServerConstants.serverUrl.LOGIN without any instance.
     */
    public class serverUrl {
        /**
         * Every address below is BASE_URL plus a path, so changing this one value moves all
         * endpoints; the base ends with a slash and the paths do not start with one, which keeps
         * each join correct.
         */
        public static final String BASE_URL = "https://vod-api.example/letsdoit_vod/web_services/";
        public static final String LOGIN = BASE_URL + "userLogin";
        public static final String REGISTER = BASE_URL+ "userRegistration";
        public static final String GET_COUNTRY = BASE_URL+ "getCountries";
        public static final String GETCATEGORYALLVIDEOS = BASE_URL+ "get_all_videos_categories";
        public static final String GETALLVIDEOS = BASE_URL+ "get_all_videos";
        public static final String GETVIDEOSDETAILS = BASE_URL+ "VideoDetailsById";
        public static final String GETUSERFAVOURITE = BASE_URL+ "get_user_favourites";
        public static final String ADD_FAVOURITE= BASE_URL+ "user_favourites";
        public static final String ADD_VIDEO_COUNT= BASE_URL+ "add_video_views";
        /**
         * Resolves to the same endpoint as GETVIDEOSDETAILS; likewise SEND_DEVICE_ID and
         * AGE_CONFORMATION_REWARD, SHARE_REWARD and VIDEOSHARINGPOINTS, and ADD_VIDEO_COUNT and
         * ADDVIDEOVIEW each share one address, so only the service code tells those requests
         * apart.
         */
        public static final String RECOMMENDED_VIDEO = BASE_URL+ "VideoDetailsById";
        public static final String SOCIAL_LOGIN_EMAIL_VALIDATION = BASE_URL+ "userSocialLogin";
        public static final String SEARCH = BASE_URL+ "search_result";
        public static final String LEADERBOARD = BASE_URL+ "get_alluser_points";
        public static final String CONTENT = BASE_URL+ "staticContent";
        public static final String DASHBOARD_INVITE_REWARD = BASE_URL+ "add_video_recommended_points";
        public static final String SHARE_REWARD = BASE_URL+ "add_video_sharing_points";
        public static final String VIDEOSHARINGPOINTS = BASE_URL+ "add_video_sharing_points";
        /**
         * Unlike the other addresses, PROFILE_PAGE has no entry of the same name in ServiceCode.
         */
        public static final String PROFILE_PAGE = BASE_URL+ "ws-user-profile-update";
        public static final String SEND_DEVICE_ID= BASE_URL+ "userDeviceId";
        public static final String AGE_CONFORMATION_REWARD = BASE_URL+ "userDeviceId";
        public static final String CAST_VIDEO = BASE_URL+ "getCast_all_videos_byid";
        public static final String DIRECTOR_VIDEO = BASE_URL+ "getDirector_all_videos_byid";
        public static final String AUTOCOMPLETEDATA = BASE_URL+ "search";
        public static final String SUGGEST = BASE_URL+ "suggested_app";
        public static final String ADDVIDEOVIEW = BASE_URL + "add_video_views";
        public static final String USER_POINT = BASE_URL + "getUserPoint";


        /*PRIZE*/
        public static final String PRIZE = BASE_URL+ "playonprizes";
        public static final String REDEEMPOINTSPRIZES = BASE_URL+ "redeemPointsbyPrizeid";
    }
}
