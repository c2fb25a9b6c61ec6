package com.landeren.emoji;

public final class R {
	
	public static final class layout {
		public static final int custom_facelayout = 2130968660;

		public static final int custom_facelayout1 = 2130968661;

		public static final int item_face = 2130968703;
		
		public static final int custom_viewpager = 2130968662;
		
		public static final int emoji_gridview=2130968674;
		
		public static final int emoji_item=2130968675;
		

	}
	public static final class id{
		
		public static final int faceRelativeLayout=2131624384;
		/** The icon that shows the emoji keyboard */
		public static final int btn_face = 2131624387;
		
		public static final int rl_input=2131624385;
		
		public static final int et_sendmessage=2131624386;
		
		public static final int btn_send = 2131624388;
		
		public static final int ll_facechoose = 2131624389;
		
		public static final int vp_contains=2131624390;
		
		public static final int reply_ify_img=2131624391;
		
		public static final int edit_emoji_text = 2131624392;
		
		
		public static final int img_emoji=2131624393;
		
		public static final int layout_emojikeyboard=2131624394;
		
		public static final int em_view_pager=2131624395;
		
		public static final int em_indicator=2131624396;		
		
		public static final int img_emoji_item=2131624431;
		public static final int item_iv_face=2131624494;
		
		public static final int iv_image=2131624327;
		
	}
	
	public static final class string{
		public static final int app_name=2131230998;
		
		public static final int hello_world=2131231065;
		
		public static final int menu_settings=2131231094;
		
		public static final int title_activity_main=2131231358;
	}
	
	public static final class color{
		public static final int normal_text = 2131558532;
		public static final int text_color_baise_fffefe=2131558630;
		
		public static final int text_color_heise_504f4f=2131558631;
		
		public static final int text_color_hongse_ff4318=2131558632;
		
		public static final int text_color_huangse_ff8800=2131558633;
		
		public static final int text_color_qianhui_a3a4a4=2131558634;
		
		public static final int text_color_shenhui_677582=2131558635;
		
		public static final int text_color_shurukuang_aeb6bd=2131558636;
		
		public static final int text_color_zhongheise_461bd4=2131558637;
		
		public static final int text_color_zhonghongse_461b04=2131558638;
		
		public static final int user_detail_public_bg=2131558663;
		
		public static final int user_list_public_bg=2131558664;
		
	}
	
	public static final class style{
		
		public static final int AppTheme=2131361939;

	}
	
	public static final class drawable{
		public static final int d1=2130837772;
		public static final int d2=2130837773;
		public static final int em_ic_smiley_normal=2130837791;
		
		public static final int em_bg_text_hover=2130837784;
		
		public static final int em_bg_text_normal=2130837785;
		
		public static final int em_btn_send=2130837786;
		
		public static final int em_btn_send_hover=2130837787;
		
		public static final int em_btn_send_normal=2130837788;
		
		public static final int em_ic_delete=2130837789;
		
		public static final int em_ic_smiley=2130837790;
		
		public static final int em_ic_smiley_selected=2130837792;
		
		public static final int em_bg_editinput=2130837783;
		
		public static final int emoji_1=2130837793;
		
		public static final int emoji_10=2130837794;
		public static final int emoji_100=2130837795;
		public static final int emoji_101=2130837796;
		public static final int emoji_102=2130837797;
		public static final int emoji_103=2130837798;
		public static final int emoji_104=2130837799;
		public static final int emoji_105=2130837800;
		public static final int emoji_106=2130837801;
		public static final int emoji_107=2130837802;
		public static final int emoji_108=2130837803;
		public static final int emoji_109=2130837804;
		
		public static final int emoji_11=2130837805;
		public static final int emoji_110=2130837806;
		public static final int emoji_111=2130837807;
		public static final int emoji_112=2130837808;
		public static final int emoji_113=2130837809;
		public static final int emoji_114=2130837810;
		public static final int emoji_115=2130837811;
		public static final int emoji_116=2130837812;
		public static final int emoji_117=2130837813;
		public static final int emoji_118=2130837814;
		public static final int emoji_119=2130837815;
		
		
		public static final int emoji_12=2130837816;
		
		public static final int emoji_120=2130837817;
		public static final int emoji_121=2130837818;
		public static final int emoji_122=2130837819;
		public static final int emoji_123=2130837820;
		public static final int emoji_124=2130837821;
		public static final int emoji_125=2130837822;
		public static final int emoji_126=2130837823;
		public static final int emoji_128=2130837824;
		public static final int emoji_129=2130837825;
		
		
		public static final int emoji_13=2130837826;
		public static final int emoji_130=2130837827;
		
		public static final int emoji_14=2130837828;
		public static final int emoji_15=2130837829;
		public static final int emoji_16=2130837830;
		public static final int emoji_17=2130837831;
		public static final int emoji_18=2130837832;
		
		
		public static final int emoji_19=2130837833;
		public static final int emoji_2=2130837834;
		public static final int emoji_20=2130837835;
		public static final int emoji_21=2130837836;
		public static final int emoji_22=2130837837;
		public static final int emoji_23=2130837838;
		public static final int emoji_24=2130837839;
		public static final int emoji_25=2130837840;
		public static final int emoji_26=2130837841;
		public static final int emoji_27=2130837842;
		public static final int emoji_28=2130837843;
		public static final int emoji_29=2130837844;
		public static final int emoji_3=2130837845;
		public static final int emoji_30=2130837846;
		public static final int emoji_31=2130837847;
		public static final int emoji_32=2130837848;
		public static final int emoji_33=2130837849;
		public static final int emoji_34=2130837850;
		public static final int emoji_35=2130837851;
		public static final int emoji_36=2130837852;
		public static final int emoji_37=2130837853;
		public static final int emoji_38=2130837854;
		public static final int emoji_39=2130837855;


		public static final int emoji_40=2130837857;
		
		
		
		public static final int emoji_4=2130837856;
		public static final int emoji_41=2130837858;
		public static final int emoji_42=2130837859;
		public static final int emoji_43=2130837860;
		
		
		public static final int emoji_44=2130837861;
		public static final int emoji_45=2130837862;
		public static final int emoji_46=2130837863;
		public static final int emoji_47=2130837864;
		public static final int emoji_48=2130837865;
		public static final int emoji_49=2130837866;
		public static final int emoji_5=2130837867;
		
		public static final int emoji_50=2130837868;
		public static final int emoji_51=2130837869;
		public static final int emoji_52=2130837870;
		public static final int emoji_53=2130837871;
		public static final int emoji_54=2130837872;
		public static final int emoji_55=2130837873;
		public static final int emoji_56=2130837874;
		public static final int emoji_57=2130837875;
		public static final int emoji_58=2130837876;
		public static final int emoji_59=2130837877;
		public static final int emoji_6=2130837878;
		
		public static final int emoji_60=2130837879;
		public static final int emoji_61=2130837880;
		
		
		
		public static final int emoji_62=2130837881;
		public static final int emoji_63=2130837882;
		public static final int emoji_64=2130837883;
		public static final int emoji_65=2130837884;
		public static final int emoji_66=2130837885;
		
		
		public static final int emoji_67=2130837886;
		public static final int emoji_68=2130837887;
		public static final int emoji_69=2130837888;

		public static final int emoji_7=2130837889;
		public static final int emoji_70=2130837890;
		
		public static final int emoji_71=2130837891;
		public static final int emoji_72=2130837892;
		public static final int emoji_73=2130837893;
		public static final int emoji_74=2130837894;
		public static final int emoji_75=2130837895;
		public static final int emoji_76=2130837896;
		public static final int emoji_77=2130837897;
		public static final int emoji_78=2130837898;
		public static final int emoji_79=2130837899;
		
		public static final int emoji_8=2130837900;
		public static final int emoji_80=2130837901;
		public static final int emoji_81=2130837902;
		public static final int emoji_82=2130837903;
		public static final int emoji_83=2130837904;
		public static final int emoji_84=2130837905;
		public static final int emoji_85=2130837906;
		public static final int emoji_86=2130837907;
		public static final int emoji_87=2130837908;
		public static final int emoji_88=2130837909;
		public static final int emoji_89=2130837910;
		public static final int emoji_9=2130837911;
		public static final int emoji_90=2130837912;
		public static final int emoji_91=2130837913;
		public static final int emoji_92=2130837914;
		
		
		public static final int emoji_93=2130837915;
		
		public static final int emoji_94=2130837916;
		public static final int emoji_95=2130837917;
		public static final int emoji_96=2130837918;
		public static final int emoji_97=2130837919;
		public static final int emoji_98=2130837920;
		public static final int emoji_99=2130837921;
		
		public static final int face_del_icon=2130837925;
		public static final int iv_face=2130838005;
		
		public static final int iv_face_pressed=2130838006;
		
		public static final int mic_normal=2130838092;
		public static final int mic_press=2130838093;
		
		public static final int selector_mic_btn=2130838465;

	}
	
}
