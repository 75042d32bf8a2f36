/*
 * Lets a user view and edit a 16-bit register value in a Swing window, keeping three views in
 * step: sixteen check boxes, hex digits (four nibble labels plus an editable text field) and two
 * menus for boot mode and console baud rate. The boxes are the shared state, and the labels, text
 * field, menus and notification text are derived from them. Handlers that change boxes call
 * updateHexToBoxes before fileNameCheck, updateBootMenu or calcBaudRate, because those read the
 * refreshed digitFour label or the boxes. Pressing Calculate goes the other way, setting all boxes
 * from the typed text before refreshing every derived view. Programmatic setSelected on a check
 * box fires no ActionEvent, while a combo box selection change does, so menu updates re-enter the
 * menu handlers, whose guards and tables leave the bits as they were.
 */
package TaldeLin;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * Editor for a 16-bit register. checkBox[i] is bit i, shown as four hex digit labels (digitOne holds
 * bits 15-12, digitFour bits 3-0) and as text in regValue. The boot menu mirrors bits 3-0; the baud
 * menu mirrors bits 5, 11 and 12.
 */
class JConfigRegister extends JFrame implements ActionListener {
    JTextField regValue;
    JTextField notification;
    JButton calcButton;
    JComboBox bootSystemMenu;
    JComboBox baudRateMenu;
    JLabel digitOne;
    JLabel digitTwo;
    JLabel digitThree;
    JLabel digitFour;
    JCheckBox[] checkBox;
    /**
     * Index order matters: updateBootMenu and bootSystemMenuChanged treat index 0 as flash boot
     * (low digit 2 to F), 1 as ROM (digit 1) and 2 as the bootstrap prompt (digit 0).
     */
    final String[] bootSystemOptions = {"From Flash", "From Rom", "to Bootstrap Prompt"};
    /**
     * Each index here is what baudRateMenuChanged and calcBaudRate map to bits 5, 11 and 12; index
     * 3 is the state with all three clear.
     */
    final String[] baudRateOptions = {"1200", "2400", "4800", "9600 (default)", "19200", "38400", "57600", "115200"};

    public static void main(String[] args) {
        // Builds and shows the window on the Swing event dispatch thread.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new JConfigRegister().setVisible(true);
            }
        });
    }

    public JConfigRegister() {

        Font valueFont = new Font("monospaced", Font.BOLD, 40);
        Font labelFont = new Font("Arial", Font.PLAIN, 15);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;

        // Index equals bit number; indices 0-3 share the text "Boot Bit" and 5, 11 and 12 share
        // "Baud Rate Bit", so actionPerformed tells them apart by array position, not by text.
        checkBox = new JCheckBox[16];
        checkBox[15] = new JCheckBox("Enable diagnostic messages and ignore NVRAM contents");
        checkBox[14] = new JCheckBox("IP broadcasts do not have network numbers");
        checkBox[13] = new JCheckBox("Boot default Flash software if network boot fails");
        checkBox[12] = new JCheckBox("Baud Rate Bit");
        checkBox[11] = new JCheckBox("Baud Rate Bit");
        checkBox[10] = new JCheckBox("IP broadcast with all zeros");
        checkBox[9] = new JCheckBox("Use secondary bootstrap");
        checkBox[8] = new JCheckBox("Break disabled");
        checkBox[7] = new JCheckBox("OEM bit enabled");
        checkBox[6] = new JCheckBox("Ignore NVRAM contents");
        checkBox[5] = new JCheckBox("Baud Rate Bit");
        checkBox[4] = new JCheckBox("Fast Boot");
        for(int i = 3; i > -1; i--){
            checkBox[i] = new JCheckBox("Boot Bit");
        }
        JLabel[] labels = new JLabel[16];
        // Bits below 10 get a leading zero ("Bit 00" to "Bit 09") so every label shows two digits.
        for(int i = 0; i < 10; i++){
            labels[i] = new JLabel("Bit 0" + i);
            labels[i].setFont(labelFont);
        }
        for(int i = 10; i < 16; i++){
            labels[i] = new JLabel("Bit " + i);
            labels[i].setFont(labelFont);
        }
        gbc.insets = new Insets(5, 5, 5, 5);

        JPanel hexValPanel = new JPanel();
        JLabel prefixLabel = new JLabel("0x");
        prefixLabel.setFont(valueFont);
        hexValPanel.add(prefixLabel);
        // Four columns for four hex digits; the field accepts any text, which calculatePressed
        // checks when Calculate is pressed.
        regValue = new JTextField(4);
        regValue.setFont(valueFont);
        hexValPanel.add(regValue);
        calcButton = new JButton("Calculate");
        hexValPanel.add(calcButton);

        JPanel menuPanel = new JPanel();
        menuPanel.setLayout(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = 0;
        menuPanel.add(new JLabel("Boot system"), gbc);
        bootSystemMenu = new JComboBox();
        bootSystemMenu.setModel(new DefaultComboBoxModel(bootSystemOptions));
        gbc.gridx++;
        menuPanel.add(bootSystemMenu, gbc);
        gbc.gridx++;
        menuPanel.add(new JLabel("Console baud rate"), gbc);
        baudRateMenu = new JComboBox();
        baudRateMenu.setModel(new DefaultComboBoxModel(baudRateOptions));
        gbc.gridx++;
        menuPanel.add(baudRateMenu, gbc);
        notification = new JTextField();
        gbc.gridx = 0;
        gbc.gridy++;
        // The notification field spans all four columns of the menu row above it.
        gbc.gridwidth = 4;
        menuPanel.add(notification, gbc);

        JPanel bitLabelPanel = new JPanel();
        bitLabelPanel.setLayout(new GridBagLayout());

        // Each digit label is four rows tall and sits at rows 0, 5, 10 and 15, beside its four bit
        // rows, which leaves rows 4, 9 and 14 free for the separators the loop below adds.
        gbc.insets = new Insets(0, 0, 0, 0);
        // Initial texts match the default value 0x2102 set at the end of the constructor;
        // updateHexToBoxes rewrites them there anyway.
        digitOne = new JLabel("2");
        digitOne.setFont(valueFont);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 4;
        gbc.gridwidth = 1;
        bitLabelPanel.add(digitOne, gbc);
        digitTwo = new JLabel("1");
        digitTwo.setFont(valueFont);
        gbc.gridy += 5;
        bitLabelPanel.add(digitTwo, gbc);
        digitThree = new JLabel("0");
        digitThree.setFont(valueFont);
        gbc.gridy += 5;
        bitLabelPanel.add(digitThree, gbc);
        digitFour = new JLabel("2");
        digitFour.setFont(valueFont);
        gbc.gridy += 5;
        bitLabelPanel.add(digitFour, gbc);
        gbc.gridheight = 1;

        // Bits are listed from 15 down to 0, with a separator row before each nibble boundary
        for (int i = 15, row = 0; i > -1; i--) {
            // row counts the separators already placed, so each bit moves down one row per earlier
            // separator. Example: i = 11 puts its separator at 0 + 4 = 4, raises row to 1 and puts
            // the bit label at 5; bit 0 lands at 3 + 15 = 18, the last row of digitFour's span
            // 15-18.
            gbc.gridy = row + Math.abs(15 - i);
            gbc.gridx = 1;
            if (i == 11 || i == 7 || i == 3) {
                gbc.gridwidth = 2;
                bitLabelPanel.add(new JSeparator(), gbc);
                gbc.gridwidth = 1;
                gbc.gridy = ++row + Math.abs(15 - i);
            }
            bitLabelPanel.add(labels[i], gbc);
            gbc.gridx = 2;
            bitLabelPanel.add(checkBox[i], gbc);
        }

        setSize(480, 580);
        setTitle("JConfigRegister v0.5");
        setResizable(false);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setLayout(new FlowLayout());

        add(hexValPanel);
        add(menuPanel);
        add(bitLabelPanel);

        // Listeners are attached before the defaults below, so setSelectedIndex(3) reaches
        // baudRateMenuChanged and clears bits 5, 11 and 12 through the normal path.
        calcButton.addActionListener(this);
        baudRateMenu.addActionListener(this);
        bootSystemMenu.addActionListener(this);
        for(int i = 0; i < 16; i++){
            checkBox[i].addActionListener(this);
        }
        // Default register is 0x2102: 9600 baud (bits 5, 11 and 12 clear) plus bits 13, 8 and 1.
        // The three setSelected calls fire no ActionEvent, so no label changes until
        // updateHexToBoxes runs next.
        baudRateMenu.setSelectedIndex(3);
        checkBox[13].setSelected(true);
        checkBox[8].setSelected(true);
        checkBox[1].setSelected(true);

        // Must run before fileNameCheck, which reads digitFour; with the defaults it yields digit
        // 2 and the "cisco2-4000" message.
        updateHexToBoxes();
        fileNameCheck();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Dispatch is by the event source. Bits 0-3 also drive the boot menu and filename text,
        // bits 5, 11 and 12 drive the baud menu, and bit 4 and the rest only change the hex
        // display.
        if (e.getSource().equals(calcButton)) {
            calculatePressed();
        } else if (e.getSource().equals(baudRateMenu)) {
            baudRateMenuChanged();
        } else if (e.getSource().equals(bootSystemMenu)) {
            bootSystemMenuChanged();
        } else if (e.getSource().equals(checkBox[0])) {
            checkZeroPressed();
        } else if (e.getSource().equals(checkBox[1])) {
            checkOnePressed();
        } else if (e.getSource().equals(checkBox[2])) {
            checkTwoPressed();
        } else if (e.getSource().equals(checkBox[3])) {
            checkThreePressed();
        } else if (e.getSource().equals(checkBox[4])) {
            checkFourPressed();
        } else if (e.getSource().equals(checkBox[5])) {
            checkFivePressed();
        } else if (e.getSource().equals(checkBox[11])) {
            checkElevenPressed();
        } else if (e.getSource().equals(checkBox[12])) {
            checkTwelvePressed();
        } else {
            // Bits 6-10 and 13-15 feed no menu, so they only refresh the hex display.
            for (int i = 6; i < 11; i++) {
                if (e.getSource().equals(checkBox[i])) {
                    updateHexToBoxes();
                    return;
                }
            }
            for (int i = 13; i < 16; i++) {
                if (e.getSource().equals(checkBox[i])) {
                    updateHexToBoxes();
                    return;
                }
            }
        }
    }

    /**
     * Reads the boxes and writes the hex views one nibble at a time: each block builds a
     * four-character binary string, most significant bit first, parses it in base 2 and writes one
     * uppercase hex digit. Example: bits 3..0 = off, off, on, off give "0010", value 2, so
     * digitFour shows "2".
     */
    private void updateHexToBoxes() {
        String bitsFour = "";
        for (int i = 3; i > -1; i--) {
            if (checkBox[i].isSelected()) {
                bitsFour += "1";
            } else {
                bitsFour += "0";
            }
        }
        digitFour.setText(Integer.toHexString(Integer.parseInt(bitsFour, 2)).toUpperCase());
        String bitsThree = "";
        for (int i = 7; i > 3; i--) {
            if (checkBox[i].isSelected()) {
                bitsThree += "1";
            } else {
                bitsThree += "0";
            }
        }
        digitThree.setText(Integer.toHexString(Integer.parseInt(bitsThree, 2)).toUpperCase());
        String bitsTwo = "";
        for (int i = 11; i > 7; i--) {
            if (checkBox[i].isSelected()) {
                bitsTwo += "1";
            } else {
                bitsTwo += "0";
            }
        }
        digitTwo.setText(Integer.toHexString(Integer.parseInt(bitsTwo, 2)).toUpperCase());
        String bitsOne = "";
        for (int i = 15; i > 11; i--) {
            if (checkBox[i].isSelected()) {
                bitsOne += "1";
            } else {
                bitsOne += "0";
            }
        }
        digitOne.setText(Integer.toHexString(Integer.parseInt(bitsOne, 2)).toUpperCase());
        // The four labels joined give exactly four digits, overwriting whatever the user typed,
        // including any characters past the fourth.
        regValue.setText(digitOne.getText() + digitTwo.getText() + digitThree.getText() + digitFour.getText());
    }

    /**
     * Sets the notification text from the low hex digit (bits 3-0) alone. Digits 2 to 7 name a
     * file with that same digit, and digits 8 to F continue the numbering at 10 through 17, so 'A'
     * gives "cisco12-4000".
     */
    private void fileNameCheck() {
        char firstChar = digitFour.getText().charAt(0);
        String suffix = " will be the filename used for TFTP boot (on 4000 series)";
        switch (firstChar) {
            case '0':
                notification.setText("boot to bootstrap prompt");
                break;
            case '1':
                notification.setText("boot from ROM");
                break;
            case '2':
                notification.setText("\"cisco2-4000\"" + suffix);
                break;
            case '3':
                notification.setText("\"cisco3-4000\"" + suffix);
                break;
            case '4':
                notification.setText("\"cisco4-4000\"" + suffix);
                break;
            case '5':
                notification.setText("\"cisco5-4000\"" + suffix);
                break;
            case '6':
                notification.setText("\"cisco6-4000\"" + suffix);
                break;
            case '7':
                notification.setText("\"cisco7-4000\"" + suffix);
                break;
            case '8':
                notification.setText("\"cisco10-4000\"" + suffix);
                break;
            case '9':
                notification.setText("\"cisco11-4000\"" + suffix);
                break;
            case 'A':
                notification.setText("\"cisco12-4000\"" + suffix);
                break;
            case 'B':
                notification.setText("\"cisco13-4000\"" + suffix);
                break;
            case 'C':
                notification.setText("\"cisco14-4000\"" + suffix);
                break;
            case 'D':
                notification.setText("\"cisco15-4000\"" + suffix);
                break;
            case 'E':
                notification.setText("\"cisco16-4000\"" + suffix);
                break;
            case 'F':
                notification.setText("\"cisco17-4000\"" + suffix);
                break;
            // Unreachable while digitFour holds what updateHexToBoxes wrote, which is one uppercase
            // hex digit.
            default:
                throw new UnsupportedOperationException("Illegal hex value. Something went wrong.");
        }
    }

    /**
     * Selects the boot entry matching the low digit: 0 is the bootstrap prompt, 1 is ROM and any
     * other digit is flash. A changed selection fires an event into bootSystemMenuChanged, whose
     * guards see that the digit already matches and return without touching the boxes.
     */
    private void updateBootMenu() {
        char firstChar = digitFour.getText().charAt(0);
        if (firstChar == '0') {
            bootSystemMenu.setSelectedIndex(2);
        } else if (firstChar == '1') {
            bootSystemMenu.setSelectedIndex(1);
        } else {
            bootSystemMenu.setSelectedIndex(0);
        }
    }

    /**
     * Parses the text field into the boxes, then refreshes every derived view. The text is
     * uppercased and written back first, so an invalid entry stays visible in uppercase after the
     * error dialog.
     */
    private void calculatePressed() {
        String upperValue = regValue.getText().toUpperCase();
        regValue.setText(upperValue);
        String[] nibbles = new String[4];
        try {
            // Only the first four characters are read, as one hex digit each. A non-hex character,
            // or fewer than four, throws and leaves every box unchanged, because boxes are set
            // only after all four digits parse.
            for (int i = 0; i < 4; i++) {
                String binary = Integer.toBinaryString(Integer.parseInt("" + upperValue.charAt(i), 16));
                // pad each hex digit to a 4-bit binary string
                while (binary.length() < 4) {
                    binary = 0 + binary;
                }
                nibbles[i] = binary;
            }
        } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
            JOptionPane.showMessageDialog(null, "Value must be in hexadecimal");
            return;
        }

        // nibbles[0] is the leftmost digit, so character j of digit i (most significant first) is
        // bit 15 - 4i - j. Example: "2102" gives nibbles[0] = "0010", whose '1' at j = 2 selects
        // checkBox[13].
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                if (nibbles[i].charAt(j) == '1') {
                    checkBox[15 - (i * 4) - j].setSelected(true);
                } else {
                    checkBox[15 - (i * 4) - j].setSelected(false);
                }
            }
        }
        // Must come before the three calls after it, which read digitFour or the baud boxes.
        updateHexToBoxes();
        updateBootMenu();
        calcBaudRate();
        fileNameCheck();
    }

    /**
     * Writes the menu choice into bits 5, 11 and 12 using the table below; calcBaudRate is its
     * exact inverse, so menu and bits round-trip. Example: 19200 (index 4) sets only bit 5, which
     * is 0x0020 in the register.
     */
    private void baudRateMenuChanged() {
        switch (baudRateMenu.getSelectedIndex()) {
            case 0:
                checkBox[5].setSelected(false);
                checkBox[11].setSelected(false);
                checkBox[12].setSelected(true);
                break;
            case 1:
                checkBox[5].setSelected(false);
                checkBox[11].setSelected(true);
                checkBox[12].setSelected(true);
                break;
            case 2:
                checkBox[5].setSelected(false);
                checkBox[11].setSelected(true);
                checkBox[12].setSelected(false);
                break;
            case 3:
                checkBox[5].setSelected(false);
                checkBox[11].setSelected(false);
                checkBox[12].setSelected(false);
                break;
            case 4:
                checkBox[5].setSelected(true);
                checkBox[11].setSelected(false);
                checkBox[12].setSelected(false);
                break;
            case 5:
                checkBox[5].setSelected(true);
                checkBox[11].setSelected(true);
                checkBox[12].setSelected(false);
                break;
            case 6:
                checkBox[5].setSelected(true);
                checkBox[11].setSelected(false);
                checkBox[12].setSelected(true);
                break;
            case 7:
                checkBox[5].setSelected(true);
                checkBox[11].setSelected(true);
                checkBox[12].setSelected(true);
                break;
            // Any index outside 0-7, such as -1 when nothing is selected, throws.
            default:
                throw new UnsupportedOperationException("Selected unknown vlaue in baud rate menu");
        }
        updateHexToBoxes();
    }

    /**
     * Selects the entry whose pattern matches bits 5, 11 and 12, reversing the table in
     * baudRateMenuChanged. A changed selection fires an event back into baudRateMenuChanged, which
     * writes the same three bits again.
     */
    private void calcBaudRate() {
        boolean bit5Selected = checkBox[5].isSelected();
        boolean bit11Selected = checkBox[11].isSelected();
        boolean bit12Selected = checkBox[12].isSelected();
        if (bit5Selected) {
            if (bit11Selected) {
                if (bit12Selected) {
                    baudRateMenu.setSelectedIndex(7);
                } else {
                    baudRateMenu.setSelectedIndex(5);
                }
            } else {
                if (bit12Selected) {
                    baudRateMenu.setSelectedIndex(6);
                } else {
                    baudRateMenu.setSelectedIndex(4);
                }
            }
        } else {
            if (bit11Selected) {
                if (bit12Selected) {
                    baudRateMenu.setSelectedIndex(1);
                } else {
                    baudRateMenu.setSelectedIndex(2);
                }
            } else {
                if (bit12Selected) {
                    baudRateMenu.setSelectedIndex(0);
                } else {
                    baudRateMenu.setSelectedIndex(3);
                }
            }
        }
    }

    /**
     * Writes the chosen boot mode into bits 3-0 only when the low digit does not already match it.
     * The prompt forces digit 0 and ROM forces 1, while flash forces 2 only when the digit is 0 or
     * 1, so an existing flash digit from 3 to F is kept. These guards also make the event fired by
     * updateBootMenu change nothing.
     */
    private void bootSystemMenuChanged() {
        int selectedIndex = bootSystemMenu.getSelectedIndex();
        // Read before any box changes, so it reflects the register as it stood when the menu
        // changed.
        char firstChar = digitFour.getText().charAt(0);
        if (selectedIndex == 2) {
            if (firstChar == '0') {
                return;
            }
            checkBox[0].setSelected(false);
            checkBox[1].setSelected(false);
            checkBox[2].setSelected(false);
            checkBox[3].setSelected(false);
            updateHexToBoxes();
        } else if (selectedIndex == 1) {
            if (firstChar == '1') {
                return;
            }
            checkBox[0].setSelected(true);
            checkBox[1].setSelected(false);
            checkBox[2].setSelected(false);
            checkBox[3].setSelected(false);
            updateHexToBoxes();
        } else {
            if (firstChar == '1' || firstChar == '0') {
                checkBox[0].setSelected(false);
                checkBox[1].setSelected(true);
                checkBox[2].setSelected(false);
                checkBox[3].setSelected(false);
                updateHexToBoxes();
            } else {
                // The early returns skip fileNameCheck because the low digit, and with it the
                // message, has not changed.
                return;
            }
        }
        fileNameCheck();
    }

    /**
     * Bits 0-3 form the low digit, so this handler and the three after it refresh the hex first
     * and then the filename text and boot menu derived from it.
     */
    private void checkZeroPressed() {
        updateHexToBoxes();
        fileNameCheck();
        updateBootMenu();
    }

    private void checkOnePressed() {
        updateHexToBoxes();
        fileNameCheck();
        updateBootMenu();
    }

    private void checkTwoPressed() {
        updateHexToBoxes();
        fileNameCheck();
        updateBootMenu();
    }

    private void checkThreePressed() {
        updateHexToBoxes();
        fileNameCheck();
        updateBootMenu();
    }

    /**
     * Bit 4 feeds no menu, so only the hex display changes.
     */
    private void checkFourPressed() {
        updateHexToBoxes();
    }

    /**
     * Bits 5, 11 and 12 together select the baud rate, so this handler and the two after it resync
     * the baud menu after the hex.
     */
    private void checkFivePressed() {
        updateHexToBoxes();
        calcBaudRate();
    }

    private void checkElevenPressed() {
        updateHexToBoxes();
        calcBaudRate();
    }

    private void checkTwelvePressed() {
        updateHexToBoxes();
        calcBaudRate();
    }
}
