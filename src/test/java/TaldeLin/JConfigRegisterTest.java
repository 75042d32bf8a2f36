/*
 * Tests the register editor window by driving its text field, Calculate button, sixteen bit boxes
 * and two menus on the event dispatch thread, then checking that every view shows the same hex
 * value. Each test starts from a fresh frame built in open() and disposed in close(). Each check
 * compares the field, the four digit boxes, the bit boxes and both menus, and usually the
 * notification text. The low four bits pick the boot mode: 0 is bootstrap, 1 is ROM, and any other
 * value is flash with a TFTP filename.
 */
package TaldeLin;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JConfigRegisterTest {
    private JConfigRegister frame;

    /**
     * invokeAndWait blocks until the task has run, so assertions on the test thread see the
     * finished Swing state.
     */
    private static void onEdt(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
    }

    @Before
    public void open() throws Exception {
        onEdt(() -> frame = new JConfigRegister());
    }

    @After
    public void close() throws Exception {
        onEdt(() -> frame.dispose());
    }

    private void assertState(String value, String boot, String baud) {
        assertEquals(value, frame.regValue.getText());
        assertBoxesAndMenus(value, boot, baud);
    }

    /**
     * The regValue field is left out because a rejected entry stays in it, while the boxes and
     * menus keep the last valid value.
     */
    private void assertBoxesAndMenus(String value, String boot, String baud) {
        assertEquals(value, frame.digitOne.getText() + frame.digitTwo.getText()
                + frame.digitThree.getText() + frame.digitFour.getText());
        // For "2102" the set bits are 1, 8 and 13, so only those three boxes should be ticked.
        int bits = Integer.parseInt(value, 16);
        for (int i = 0; i < 16; i++) {
            assertEquals("bit " + i, (bits >> i & 1) == 1, frame.checkBox[i].isSelected());
        }
        assertEquals(boot, frame.bootSystemMenu.getSelectedItem());
        assertEquals(baud, frame.baudRateMenu.getSelectedItem());
    }

    /**
     * This is the expected notice when the boot field n is from 2 to F, for example tftp(5) for
     * 2105.
     */
    private static String tftp(int n) {
        return "\"cisco" + n + "-4000\" will be the filename used for TFTP boot (on 4000 series)";
    }

    @Test
    public void mainShowsDefaultRegister() throws Exception {
        // The frame from open() is disposed first, so the search below can only find the window
        // that main shows.
        close();
        JConfigRegister.main(new String[0]);
        // The empty task runs after anything main queued, so main's window exists before the
        // search.
        onEdt(() -> { });
        frame = null;
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && f instanceof JConfigRegister) {
                // The found frame is kept in the field so that close() disposes it after the test.
                frame = (JConfigRegister) f;
            }
        }
        assertEquals("JConfigRegister v0.5", frame.getTitle());
        assertState("2102", "From Flash", "9600 (default)");
        assertEquals(tftp(2), frame.notification.getText());
    }

    @Test
    public void calculateFollowsTypedValue() throws Exception {
        onEdt(() -> {
            frame.regValue.setText("2100");
            frame.calcButton.doClick();
        });
        assertState("2100", "to Bootstrap Prompt", "9600 (default)");
        assertEquals("boot to bootstrap prompt", frame.notification.getText());
        onEdt(() -> {
            // Lowercase input is accepted and shown in uppercase. A5F1 has boot field 1 (ROM) and
            // the baud bits for 19200.
            frame.regValue.setText("a5f1");
            frame.calcButton.doClick();
        });
        assertState("A5F1", "From Rom", "19200");
        assertEquals("boot from ROM", frame.notification.getText());
    }

    @Test
    public void calculateRejectsNonHexValue() throws Exception {
        // A non-hex digit, or fewer than four digits.
        for (String value : new String[] {"21G2", "21"}) {
            // The message dialog is modal, so the click is queued and the dialog found from here.
            EventQueue.invokeLater(() -> {
                frame.regValue.setText(value);
                frame.calcButton.doClick();
            });
            JDialog dialog = null;
            // This polls for up to about five seconds, checking every 50 ms for a showing dialog.
            for (int tries = 0; dialog == null && tries < 100; tries++) {
                Thread.sleep(50);
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        dialog = (JDialog) w;
                    }
                }
            }
            // JOptionPane dialogs hold the option pane as the first child of their content pane.
            JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
            assertEquals("Value must be in hexadecimal", pane.getMessage());
            onEdt(dialog::dispose);
            assertBoxesAndMenus("2102", "From Flash", "9600 (default)");
            assertEquals(tftp(2), frame.notification.getText());
        }
    }

    @Test
    public void bitBoxesUpdateValueAndMenus() throws Exception {
        // Each click toggles one bit: 2102 becomes 2103, then 2101 (ROM), then 2100 (bootstrap).
        onEdt(() -> frame.checkBox[0].doClick());
        assertState("2103", "From Flash", "9600 (default)");
        assertEquals(tftp(3), frame.notification.getText());
        onEdt(() -> frame.checkBox[1].doClick());
        assertState("2101", "From Rom", "9600 (default)");
        assertEquals("boot from ROM", frame.notification.getText());
        onEdt(() -> frame.checkBox[0].doClick());
        assertState("2100", "to Bootstrap Prompt", "9600 (default)");
        assertEquals("boot to bootstrap prompt", frame.notification.getText());
        // Bit 12 is a baud bit, so 3100 switches the rate to 1200. Bit 15 changes only the value.
        onEdt(() -> frame.checkBox[12].doClick());
        assertState("3100", "to Bootstrap Prompt", "1200");
        onEdt(() -> frame.checkBox[15].doClick());
        assertState("B100", "to Bootstrap Prompt", "1200");
        assertEquals("boot to bootstrap prompt", frame.notification.getText());
    }

    @Test
    public void bootSystemMenuSetsBootField() throws Exception {
        onEdt(() -> frame.bootSystemMenu.setSelectedIndex(1));
        assertState("2101", "From Rom", "9600 (default)");
        assertEquals("boot from ROM", frame.notification.getText());
        onEdt(() -> frame.bootSystemMenu.setSelectedIndex(2));
        assertState("2100", "to Bootstrap Prompt", "9600 (default)");
        assertEquals("boot to bootstrap prompt", frame.notification.getText());
        onEdt(() -> frame.bootSystemMenu.setSelectedIndex(0));
        assertState("2102", "From Flash", "9600 (default)");
        assertEquals(tftp(2), frame.notification.getText());
        // A field of 2-F already means flash and is kept.
        onEdt(() -> {
            // From 2102, the clicks give 2103, then 2101, then 2105. Choosing flash then keeps
            // field 5.
            frame.checkBox[0].doClick();
            frame.checkBox[1].doClick();
            frame.checkBox[2].doClick();
            frame.bootSystemMenu.setSelectedIndex(0);
        });
        assertState("2105", "From Flash", "9600 (default)");
        assertEquals(tftp(5), frame.notification.getText());
    }

    @Test
    public void baudRateMenuSetsBaudBits() throws Exception {
        int[] picks = {7, 5, 0, 3};
        // The values are expected in order after each pick is applied to the previous state. For
        // example, 3922 becomes 2922 when only bit 12 changes, while the boot field stays 2.
        String[] values = {"3922", "2922", "3102", "2102"};
        for (int i = 0; i < picks.length; i++) {
            int pick = picks[i];
            onEdt(() -> frame.baudRateMenu.setSelectedIndex(pick));
            assertState(values[i], "From Flash", frame.baudRateOptions[pick]);
        }
    }
}
