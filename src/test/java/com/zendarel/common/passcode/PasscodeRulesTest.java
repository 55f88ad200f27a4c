/*
 * Drives a PasscodeController over an inflated passcode layout, with the test class itself as the
 * callback. Every entered or rejected passcode is appended to events as text, so a whole sequence
 * can be asserted in order. Each test taps keys through Host.tap and advances the main looper with
 * idle to cross the timed phase changes. It then checks the controller's state object, title and
 * indicator. JUnit makes a new test instance per test, and setUp builds a new view and controller,
 * so nothing carries over between tests.
 */
package com.zendarel.common.passcode;

import static com.zendarel.gesturelockscreen.Host.app;
import static com.zendarel.gesturelockscreen.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zendarel.gesturelockscreen.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the password screens rest on: modes, phase delays and the reset after a miss. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeRulesTest implements PasscodeCallback {

  /**
   * Holds entries such as "entered 1234 0" and "rejected 2", so one toString comparison checks
   * both order and modes.
   */
  final List<String> events = new ArrayList<>();
  View root;
  PasscodeController controller;

  @Override
  public void onPasscodeEntered(String passcode, int mode) {
    events.add("entered " + passcode + " " + mode);
  }

  /**
   * Single key taps are not recorded, so events holds only completed entries and rejections.
   */
  @Override
  public void onKeyTapped() {
  }

  @Override
  public void onPasscodeRejected(int mode) {
    events.add("rejected " + mode);
  }

  @Before
  public void setUp() {
    // Inflated with no parent, the view is never attached to a window; Host.tap measures and lays
    // out the keypad itself before sending touches.
    root = View.inflate(app(), com.zendarel.gesturelockscreen.R.layout.passcode, null);
    controller = new PasscodeController(root);
  }

  void enter(String keys) {
    Host.tap(root.findViewById(ViewIds.keypad), keys);
  }

  @Test
  public void changeConfirmsAfterDelayWithMode0ThenMode2() {
    // With length 4, the fourth key completes the entry and the callback fires at once with mode
    // 0.
    controller.startChange(4, this);
    enter("1234");
    assertEquals("[entered 1234 0]", events.toString());
    // The switch happens exactly at 400 ms: at 399 the controller is still in ChangeState, and one
    // more millisecond moves it to VerifyState.
    idle(399);
    assertTrue(controller.state instanceof ChangeState);
    idle(1);
    assertTrue(controller.state instanceof VerifyState);
    // The repeated passcode is reported with mode 2 from the verify phase.
    enter("1234");
    assertEquals("[entered 1234 0, entered 1234 2]", events.toString());
  }

  @Test
  public void verifyAndChangeReportsMode1ThenChanges() {
    // The state is set directly: "99" is the passcode to match, 5 the length of the new one, and
    // of the five strings the test expects the third, "c", as the title of the change phase.
    controller.state = new VerifyAndChangeState(controller, "99", 5, this, "a", "b", "c", "d", "e");
    // Two keys complete an entry against "99", so "98" is rejected at once with mode 1.
    enter("98");
    assertEquals("[rejected 1]", events.toString());
    // The 800 ms wait lets the miss reset finish before the right entry is tapped.
    idle(800);
    enter("99");
    assertEquals("[rejected 1, entered 99 1]", events.toString());
    // 400 ms after the right entry, the controller is in ChangeState with the indicator sized for
    // 5 keys.
    idle(400);
    assertTrue(controller.state instanceof ChangeState);
    assertEquals(5, controller.indicatorView.getPasscodeLength());
    assertEquals("c", controller.titleView.getText().toString());
  }

  @Test
  public void wrongEntryClearsInputAndRestoresTitleLater() {
    // Expects "4321", with "Enter" as the normal title and "Wrong" as the title shown after a
    // miss.
    controller.startVerify("4321", this, "Enter", "Wrong");
    PasscodeState verify = controller.state;
    enter("4322");
    assertEquals("[rejected 2]", events.toString());
    assertEquals("Wrong", controller.titleView.getText().toString());
    // Right after the miss, the indicator still shows all 4 keys filled.
    assertEquals(4, controller.indicatorView.getProgress());
    // This key is tapped before the 800 ms reset, yet progress afterwards is 1, so it counts
    // toward the next entry, which the three keys below complete.
    enter("4");
    idle(800);
    assertEquals("Enter", controller.titleView.getText().toString());
    assertEquals(1, controller.indicatorView.getProgress());
    enter("321");
    // A miss keeps the same state object, and that same object accepts the retry.
    assertSame(verify, controller.state);
    assertEquals("[rejected 2, entered 4321 2]", events.toString());
  }
}
