package com.welmenix.lesoni;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int fade_in = 2130837532;
        public static final int fade_out = 2130837533;

        private anim() {
        }
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int purple_200 = 2131034718;
        public static final int purple_500 = 2131034719;
        public static final int purple_700 = 2131034720;
        public static final int teal_200 = 2131034733;
        public static final int teal_700 = 2131034734;
        public static final int white = 2131034737;

        private color() {
        }
    }

    public static final class drawable {
        public static final int app_ic = 2131165300;
        public static final int dot_line = 2131165341;
        public static final int ic_arrow_left = 2131165344;
        public static final int ic_arrow_right = 2131165345;
        public static final int ic_back = 2131165346;
        public static final int ic_back_arrow = 2131165347;
        public static final int ic_baseline_apps_24 = 2131165348;
        public static final int ic_baseline_blur_linear_24 = 2131165349;
        public static final int ic_done_24 = 2131165351;
        public static final int ic_launcher_background = 2131165353;
        public static final int ic_launcher_foreground = 2131165354;
        public static final int ic_more = 2131165358;
        public static final int ic_next = 2131165363;
        public static final int ic_round_close_24 = 2131165364;
        public static final int ic_round_keyboard_arrow_down_24 = 2131165365;
        public static final int ic_twotone_home_24 = 2131165366;

        private drawable() {
        }
    }

    public static final class id {
        public static final int abt = 2131230734;
        public static final int abt_dscrpt = 2131230735;
        public static final int all_books = 2131230796;
        public static final int app_name = 2131230800;
        public static final int arrow_left = 2131230802;
        public static final int arrow_right = 2131230803;
        public static final int back_slide = 2131230810;
        public static final int bookDescript = 2131230822;
        public static final int bookImg = 2131230823;
        public static final int book_ic_abt = 2131230824;
        public static final int booksAds = 2131230825;
        public static final int cancelDialod = 2131230835;
        public static final int cardView_recy_books = 2131230838;
        public static final int cardView_recy_content = 2131230839;
        public static final int cardVwIcon = 2131230840;
        public static final int connected_done = 2131230862;
        public static final int connecting_progress = 2131230863;
        public static final int connection_error_exit = 2131230864;
        public static final int connection_error_lang = 2131230865;
        public static final int connection_error_try = 2131230866;
        public static final int connection_error_ttl = 2131230867;
        public static final int connection_error_txt = 2131230868;
        public static final int contsAds = 2131230873;
        public static final int currentBookIc = 2131230878;
        public static final int currentBookIcCont = 2131230879;
        public static final int currentBookIcPgs = 2131230880;
        public static final int date = 2131230885;
        public static final int date_recy = 2131230887;
        public static final int day = 2131230888;
        public static final int dev_mame = 2131230899;
        public static final int dialog_title = 2131230901;
        public static final int home2 = 2131230957;
        public static final int img = 2131230970;
        public static final int inf = 2131230972;
        public static final int langS = 2131230981;
        public static final int langSw = 2131230982;
        public static final int more = 2131231027;
        public static final int msgImg = 2131231029;
        public static final int msgNmg = 2131231030;
        public static final int next_slide = 2131231063;
        public static final int pageNoSlide = 2131231075;
        public static final int page_no_recy = 2131231076;
        public static final int pdf = 2131231085;
        public static final int pgsAds = 2131231088;
        public static final int progress_bar = 2131231094;
        public static final int recBookDialog = 2131231099;
        public static final int recy_contents = 2131231101;
        public static final int rel = 2131231102;
        public static final int rt = 2131231110;
        public static final int shr = 2131231139;
        public static final int title = 2131231200;
        public static final int titleTxt_pages = 2131231202;
        public static final int titleTxt_toolb = 2131231203;
        public static final int title_no_recy = 2131231204;
        public static final int title_recy = 2131231205;
        public static final int toolBar = 2131231208;
        public static final int toolBarAbt = 2131231209;
        public static final int toolb = 2131231210;
        public static final int tv_percent = 2131231222;
        public static final int uk = 2131231223;
        public static final int vrsn = 2131231236;
        public static final int webVw = 2131231237;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_about = 2131427356;
        public static final int activity_books = 2131427357;
        public static final int activity_contents = 2131427358;
        public static final int activity_pages = 2131427359;
        public static final int dialog_allbooks = 2131427383;
        public static final int dialog_connection = 2131427384;
        public static final int dialog_progress_horizontal = 2131427385;
        public static final int normal_msg = 2131427437;
        public static final int null_msg = 2131427453;
        public static final int rec_books_layout = 2131427454;
        public static final int rec_books_layout2 = 2131427455;
        public static final int rec_contents_layout = 2131427456;
        public static final int slide = 2131427460;

        private layout() {
        }
    }

    public static final class menu {
        public static final int main_menu = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820572;
        public static final int default_web_client_id = 2131820604;
        public static final int dev_name = 2131820605;
        public static final int gcm_defaultSenderId = 2131820614;
        public static final int google_api_key = 2131820615;
        public static final int google_app_id = 2131820616;
        public static final int google_crash_reporting_api_key = 2131820617;
        public static final int google_storage_bucket = 2131820618;
        public static final int project_id = 2131820729;
        public static final int sample = 2131820737;
        public static final int version = 2131820740;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_Lesoni = 2131886614;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132017152;
        public static final int data_extraction_rules = 2132017153;

        private xml() {
        }
    }
}
