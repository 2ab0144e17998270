package betfilter;

/**
 * The winning vouchers' filter, kept between the filter screen and the list: the chosen month,
 * year and order.
 */
public class BetVoucherFilter {

    public final BetBulletinFilter.FilterValue month = new BetBulletinFilter.FilterValue();
    public final BetBulletinFilter.FilterValue year = new BetBulletinFilter.FilterValue();
    public final BetBulletinFilter.FilterValue order = new BetBulletinFilter.FilterValue();
}
