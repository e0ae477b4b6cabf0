package topon;

public final class R {
  private R() {}
  public static final class xml {
    private xml() {}

    public static final int anythink_bk_gdt_file_path = 0x7f0e0003;
    public static final int anythink_bk_tt_file_path = 0x7f0e0004;
  }
}
