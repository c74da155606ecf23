package com.prinonex.xkria.wizard.ui.components;

import com.prinonex.xkria.wizard.dataorg.ProcessWizard;
import com.prinonex.xkria.wizard.dataorg.WizardStep;
import com.prinonex.xkria.wizard.interfaces.ITabRefresh;
import com.prinonex.xkria.wizard.interfaces.Validatable;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Shows the steps of a ProcessWizard one page at a time, with the list of steps on the left; a
 * click on a listed step goes to it. Back returns to the previous step. Next checks the page
 * (when it is Validatable) and shows its message instead of moving on when the input is not
 * valid. Finish checks every page in order, stopping at the first one that is not valid, and then
 * calls save on every page in order and closes; isCancel is then false. Cancel or closing the
 * window closes without saving.
 * <p>
 * Each time a page is shown its refreshData is called and, on a wellbore-tabbed page, its
 * selected tab is selected again so the linked pages follow. When the dialog opens, the tabbed
 * pages select the project's active wellbore.
 */
public class ProcessWizard_Dialog extends JDialog {

    private static final int WIDTH = 1100;
    private static final int HEIGHT = 620;

    private final List<WizardStep> steps;
    /**
     * -1 until the first step is shown. It stays -1 when there are no steps, and then Back and
     * Next do nothing.
     */
    private int currentIndex = -1;
    /**
     * Stays true unless finish gets through every save. Cancel and the window's close button leave
     * it true.
     */
    private boolean cancel = true;

    private JLabel[] stepLabels;
    private JLabel titleLabel;
    private JLabel messageLabel;
    private JPanel pagePanel;
    private CardLayout pageLayout;
    private JButton backButton;
    private JButton nextButton;
    private JButton finishButton;

    public ProcessWizard_Dialog(ProcessWizard processWizard, JFrame parent, boolean modal) {
        super(parent, modal);
        // The steps are read once. Labels and cards are built from this list, so steps added later
        // appear in neither.
        this.steps = processWizard.getWizardSteps();
        initComponents();
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                // This runs after the constructor has already shown step 0. The first page is
                // refreshed before the tabbed pages select the active wellbore.
                for (WizardStep step : steps) {
                    if (step.getComponent() instanceof ITabRefresh) {
                        ((ITabRefresh) step.getComponent()).setActiveTab();
                    }
                }
            }
        });
        if (!steps.isEmpty()) {
            showStep(0);
        }
    }

    private void initComponents() {
        // Closing by the window frame disposes without saving, the same as Cancel.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());

        JPanel stepsPanel = new JPanel();
        stepsPanel.setLayout(new BoxLayout(stepsPanel, BoxLayout.Y_AXIS));
        stepsPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 0, 1, Color.LIGHT_GRAY),
                BorderFactory.createEmptyBorder(10, 10, 10, 15)));
        JLabel stepsTitle = new JLabel("Steps");
        stepsTitle.setFont(stepsTitle.getFont().deriveFont(Font.BOLD));
        stepsPanel.add(stepsTitle);
        stepsPanel.add(Box.createVerticalStrut(8));
        stepLabels = new JLabel[steps.size()];
        for (int i = 0; i < steps.size(); i++) {
            final int index = i;
            // Steps are numbered from 1 in the list.
            stepLabels[i] = new JLabel((i + 1) + ". " + steps.get(i).getName());
            stepLabels[i].setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            stepLabels[i].addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    goToStep(index);
                }
            });
            stepsPanel.add(stepLabels[i]);
            stepsPanel.add(Box.createVerticalStrut(4));
        }
        getContentPane().add(stepsPanel, BorderLayout.WEST);

        JPanel centerPanel = new JPanel(new BorderLayout(0, 6));
        centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 4, 10));
        titleLabel = new JLabel();
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, titleLabel.getFont().getSize2D() + 2f));
        centerPanel.add(titleLabel, BorderLayout.NORTH);
        pageLayout = new CardLayout();
        pagePanel = new JPanel(pageLayout);
        for (int i = 0; i < steps.size(); i++) {
            // Cards are keyed by the step index as a string. showStep uses the same key.
            pagePanel.add(steps.get(i).getComponent(), Integer.toString(i));
        }
        centerPanel.add(pagePanel, BorderLayout.CENTER);
        // A single space keeps the label's height, so the page does not shift when a message
        // appears.
        messageLabel = new JLabel(" ");
        messageLabel.setForeground(Color.RED);
        centerPanel.add(messageLabel, BorderLayout.SOUTH);
        getContentPane().add(centerPanel, BorderLayout.CENTER);

        backButton = new JButton("< Back");
        backButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // On the first step this asks for -1, which showStep ignores.
                showStep(currentIndex - 1);
            }
        });
        nextButton = new JButton("Next >");
        nextButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                next();
            }
        });
        finishButton = new JButton("Finish");
        finishButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                finish();
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
        buttonPanel.add(backButton);
        buttonPanel.add(nextButton);
        buttonPanel.add(finishButton);
        buttonPanel.add(cancelButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // The dialog is clamped to the screen size on small displays.
        setSize(Math.min(WIDTH, screen.width), Math.min(HEIGHT, screen.height));
    }

    /** False only when the wizard was closed with Finish. */
    public boolean isCancel() {
        return cancel;
    }

    /** Shows a message about the input of the page, such as a validation error; "" clears it. */
    public void setMessage(String message) {
        boolean empty = message == null || message.trim().isEmpty();
        // An empty message becomes a space rather than "", for the same layout reason as above.
        messageLabel.setText(empty ? " " : message);
        messageLabel.setIcon(empty ? null : UIManager.getIcon("OptionPane.warningIcon"));
    }

    /** Shows the step, refreshing its page, and clears the message. */
    private void showStep(int index) {
        if (index < 0 || index >= steps.size()) {
            return;
        }
        JComponent page = steps.get(index).getComponent();
        // Hooks run before currentIndex changes and before the card is shown. While they run, the
        // previous step is still current.
        if (page instanceof WizardComponentPanel) {
            ((WizardComponentPanel) page).refreshData();
        }
        if (page instanceof ITabRefresh) {
            ITabRefresh tabbed = (ITabRefresh) page;
            // The page reselects its own tab, so the linked pages follow it.
            tabbed.updateTab(tabbed.getTabIndex());
        }
        currentIndex = index;
        pageLayout.show(pagePanel, Integer.toString(index));
        titleLabel.setText(steps.get(index).getTitle());
        for (int i = 0; i < stepLabels.length; i++) {
            Font font = stepLabels[i].getFont();
            stepLabels[i].setFont(font.deriveFont(i == index ? Font.BOLD : Font.PLAIN));
        }
        backButton.setEnabled(index > 0);
        // Next is disabled on the last step, but Finish is always enabled.
        nextButton.setEnabled(index < steps.size() - 1);
        // Every show clears the message, so callers must set a message after showing the step.
        setMessage("");
    }

    /**
     * Checks the page of the step; when it is not valid, shows that step with the page's message.
     */
    private boolean validateStep(int index) {
        JComponent page = steps.get(index).getComponent();
        if (page instanceof Validatable) {
            Validatable validatable = (Validatable) page;
            if (!validatable.validateData()) {
                // The current page is not shown again, which would call its refreshData again. The
                // message is set after showStep because showStep clears it.
                if (index != currentIndex) {
                    showStep(index);
                }
                setMessage(validatable.getMessage());
                return false;
            }
        }
        return true;
    }

    /** Moves to the next step when the current page is valid; true when it moved. */
    private boolean next() {
        // Covers both the last step and an empty wizard (-1 >= -1).
        if (currentIndex >= steps.size() - 1 || !validateStep(currentIndex)) {
            return false;
        }
        showStep(currentIndex + 1);
        return true;
    }

    /** Goes back directly, or forward through Next so every page passed is checked. */
    private void goToStep(int index) {
        // Backward jumps skip validation.
        if (index < currentIndex) {
            showStep(index);
        }
        // A forward jump stops at the first invalid page, which stays shown with its message. A
        // click on the current step does nothing.
        while (currentIndex < index) {
            if (!next()) {
                return;
            }
        }
    }

    private void finish() {
        // Every page is checked, including pages never visited. Nothing is saved unless all of
        // them pass.
        for (int i = 0; i < steps.size(); i++) {
            if (!validateStep(i)) {
                return;
            }
        }
        // Pages are saved in step order. Pages that are not a WizardComponentPanel are not saved.
        for (WizardStep step : steps) {
            if (step.getComponent() instanceof WizardComponentPanel) {
                ((WizardComponentPanel) step.getComponent()).save();
            }
        }
        // Set only after every save has returned. If a save throws, this stays true and the dialog
        // stays open.
        cancel = false;
        dispose();
    }
}
