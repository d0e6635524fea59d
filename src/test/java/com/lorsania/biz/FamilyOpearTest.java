/*
 * Exercises FamilyOpear and NdsSDK calls against FamilyServer: the try-out login, the member list
 * of a space, and whether an account has a bound mail.
 */
package com.lorsania.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.lorsania.AppTestBase;
import com.lorsania.entity.LoginBean;
import com.lorsania.https.NdsSDK;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

public class FamilyOpearTest extends AppTestBase {

	@Test
	public void testLoginGetsTheTryOutAccount() {
		AtomicReference<String> answer = new AtomicReference<>();
		// testLogin answers through callbacks on another thread. Success and error both fill
		// answer, and the test waits until one of them does.
		new NdsSDK().testLogin(answer::set, error -> answer.set(error.toString()));
		waitFor(() -> answer.get() != null);
		LoginBean login = new Gson().fromJson(answer.get(), LoginBean.class);
		assertEquals("0", login.getCode());
		// FamilyServer logs in the user named in example.json when the key matches, here user
		// 1003.
		assertEquals("1003", login.getUsr_id());
		assertEquals("tok-1003-guest", login.getUsr_token());
	}

	@Test
	public void familyListHasTheSpacesMembers() {
		String json = new NdsSDK().getFamilyList("1001", "tok-1001-papa", "s1");
		assertTrue(json.contains("papa@family.example"));
		assertTrue(json.contains("mama@family.example"));
		assertTrue(json.contains("guest@family.example"));
	}

	@Test
	public void mailIsBoundOnlyWhereTheAccountHasOne() {
		FamilyOpear familyOpear = new FamilyOpear(RuntimeEnvironment.getApplication());
		assertTrue(familyOpear.isMailbind("1001", "tok-1001-papa"));
		// User 1002's account has no mail, so bindinfo returns an empty username and isMailbind
		// must give false.
		assertFalse(familyOpear.isMailbind("1002", "tok-1002-mama"));
	}
}
