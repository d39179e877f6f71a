/*
 * Robolectric tests of the about, donate and more-products screens, reached from home through
 * Phone and checked against screen text, toasts, the latest dialog and intents started outside the
 * app.
 */
package cn.solritia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** About, donate and more products. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

	@Test
	public void aboutOpensMoreProducts() throws Exception {
		Phone phone = new Phone().home().tap("home_product");
		assertTrue(phone.screen().contains("btnfh: 更多产品"));
		assertTrue(phone.tap("btnfh").top() instanceof BTZT_MoreProductActivity);
	}

	@Test
	public void donateShowsTheIntroThenEachPaymentPopup() throws Exception {
		Phone phone = new Phone().home().tap("home_donate");
		assertTrue(phone.screen().contains("-- popup\n  abo:         首先感谢您使用我们的软件"));
		// go closes the intro popup; zfb and yhk each open their own popup, which go closes again.
		assertFalse(phone.tap("go").screen().contains("popup"));
		assertTrue(phone.tap("zfb").screen().contains("支付宝帐号:\n   donate@mail.example"));
		assertTrue(phone.tap("go").tap("yhk").screen().contains("建设银行卡号:"));
		assertFalse(phone.tap("go").screen().contains("popup"));
	}

	@Test
	public void moreProductsShowsTheGridAndOpensOrAnnouncesEachProduct() throws Exception {
		Phone phone = new Phone().home().tap("home_product").tap("btnfh");
		// The grid loads behind a progress dialog that is no longer showing once the products
		// appear.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(phone.screen().contains("dimage: [image]\n  dname: 佛经听读\n  dimage: [image]\n  dname: 佛教音乐"));
		phone.tap("佛经听读");
		// An available product opens a VIEW intent for its file address outside the app; the
		// others only toast.
		assertEquals("android.intent.action.VIEW http://www.product-site.example/apps/fojing.apk null",
				phone.outside.get(0));
		assertTrue(phone.tap("佛教音乐").screen().contains("toast: 此产品即将上线!敬请期待!"));
		assertTrue(phone.tap("儿童启蒙").screen().contains("toast: 此产品即将上线!敬请期待!"));
	}

	@Test
	public void moreProductsToastsWhenTheServerIsDown() throws Exception {
		Phone phone = new Phone();
		// With the stub server stopped, the product request fails and the page toasts 网络异常!; the
		// next Phone builds a new server.
		Phone.server.stop();
		Phone.server = null;
		phone.launch().tap("index_image").tap("home_product").tap("btnfh");
		assertTrue(phone.screen().contains("toast: 网络异常!"));
	}
}
