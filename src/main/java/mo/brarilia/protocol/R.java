package mo.brarilia.protocol;

public final class R {
	public static final class style {
		public static final int AlertDialog = 2131230881;
		public static final int AppBaseTheme = 2131230886;
		public static final int AppTheme = 2131230887;
	}
}
