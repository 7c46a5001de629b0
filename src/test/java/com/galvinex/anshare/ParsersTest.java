/*
 * Checks the JSON parsers and the /Date(ms)/ formatter without any server: each test passes a
 * literal string to one static parser and asserts on the model it returns. ORDER is a full order
 * whose OrderTime is filled in by String.format from at(), so the expected text depends only on
 * the hour chosen there. The failure cases show each parser's contract. Text that is not JSON
 * gives null. An incomplete order is dropped from the list, an incomplete supplier gives null, and
 * getOrderView on an empty array still returns a model.
 */
package com.galvinex.anshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galvinex.anshare.json.ItemInfoParser;
import com.galvinex.anshare.json.MessageParser;
import com.galvinex.anshare.json.OrderViewParser;
import com.galvinex.anshare.json.SupplierInfoParser;
import com.galvinex.anshare.model.Message;
import com.galvinex.anshare.model.OrderView;
import com.galvinex.anshare.utils.DateToString;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 16: server JSON to models, and /Date(ms)/ times to text. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    /**
     * %d is the only format specifier, inside OrderTime, so String.format(ORDER, ms) yields
     * /Date(ms)/; any literal % added to this text would have to be written %%.
     */
    static final String ORDER = "{\"ID\":\"O1\",\"ClubID\":\"C1\",\"ItemID\":\"I1\",\"UserID\":\"U1\",\"Price\":88,"
            + "\"Mount\":2,\"Total\":\"176.00\",\"OrderTime\":\"/Date(%d)/\",\"Status\":\"未消费\",\"PayMethod\":\"微信支付\","
            + "\"ItemName\":\"足疗\",\"ClubName\":\"东方\",\"UserName\":\"李明\",\"Money\":176,\"ContactNumber\":\"139\","
            + "\"ContactPerson\":\"李明\",\"OrderNumber\":\"N1\",\"ArriveTime\":\"20:00\",\"PaymentCode\":\"11112222\","
            + "\"UserBill\":\"\",\"SupplierBill\":\"\"}";

    /**
     * Gives epoch milliseconds for the fixed day set here at hour:05:09 in the JVM's default time
     * zone, so the expected strings hold only if DateToString formats in that same zone.
     */
    static long at(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.DECEMBER, 17, hour, 5, 9);
        // set() keeps the milliseconds of the current time taken by getInstance(), so they are
        // zeroed here to keep the value in whole seconds.
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void datesAreShownInTwentyFourHours() {
        // Hour 18 must come out as 18 rather than 06, and hour 6 as 06 with its leading zero;
        // together these tell a 24-hour format from a 12-hour one.
        assertEquals("2026-12-17 18:05:09", DateToString.parse("/Date(" + at(18) + ")/"));
        assertEquals("2026-12-17 06:05:09", DateToString.parse("/Date(" + at(6) + ")/"));
    }

    @Test
    public void orderListParsesEveryField() {
        List<OrderView> orders = OrderViewParser.getOrderViewList("[" + String.format(ORDER, at(18)) + "]");
        OrderView o = orders.get(0);
        assertEquals("O1", o.getID());
        // Price is sent as the JSON integer 88 but read as the double 88.0, while Total stays the
        // string 176.00 as sent.
        assertEquals(88.0, o.getPrice(), 0);
        assertEquals(2, o.getMount());
        assertEquals("176.00", o.getTotal());
        // OrderTime is converted from /Date(...)/ to the same text DateToString.parse gives in the
        // test above.
        assertEquals("2026-12-17 18:05:09", o.getOrderTime());
        assertEquals("李明", o.ContactPerson);
        assertEquals("11112222", o.getPaymentCode());
    }

    @Test
    public void incompleteOrdersAreLeftOutAndMalformedOnesGiveNull() {
        // An object with only an ID is dropped rather than kept with empty fields, so the list has
        // size zero, not one.
        assertEquals(0, OrderViewParser.getOrderViewList("[{\"ID\":\"O1\"}]").size());
        assertNull(OrderViewParser.getOrderViewList("not json"));
        // Absence shows in the model's fields, not as a null result, so callers must check the ID.
        assertEquals(null, OrderViewParser.getOrderView("[]").getID());
    }

    @Test
    public void supplierIsParsedOrNullWhenAbsent() {
        String json = "[{\"ID\":\"S1\",\"SupplierName\":\"dongfang\",\"Password\":\"p\",\"ClubID\":\"C1\","
                + "\"ContactPerson\":\"王\",\"PhoneNumber\":\"138\"}]";
        assertEquals("C1", SupplierInfoParser.getUserInfo(json).ClubID);
        // The supplier parser answers null in all three failure cases: an empty array, a supplier
        // missing fields, and a page that is not JSON.
        assertNull(SupplierInfoParser.getUserInfo("[]"));
        assertNull(SupplierInfoParser.getUserInfo("[{\"ID\":\"S1\"}]"));
        assertNull(SupplierInfoParser.getUserInfo("<html>"));
    }

    @Test
    public void messagesAndItemsAreParsed() {
        List<Message> messages = MessageParser.getMessageList(
                "[{\"ID\":\"M1\",\"Title\":\"t\",\"Content\":\"c\",\"SupplierID\":\"S1\",\"SendDate\":\"/Date(0)/\"}]");
        assertEquals("t", messages.get(0).getTitle());
        // Unlike OrderTime, SendDate is kept as the raw /Date(...)/ text.
        assertEquals("/Date(0)/", messages.get(0).getSendDate());
        assertNull(MessageParser.getMessageList("{"));
        assertEquals(9.5, ItemInfoParser.getItemList("[{\"ID\":\"I1\",\"ClubID\":\"C1\",\"ItemName\":\"n\","
                + "\"ItemContent\":\"c\",\"Price\":9.5,\"MarketPrice\":12,\"ItemPic\":\"p\",\"Capacity\":\"1\"}]")
                .get(0).getPrice(), 0);
    }
}
