/*
 * Option widget that shows a wave count as a title such as "250 waves", plus a tagline and an icon
 * picked by range.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.ui.Assets;

public class DifficultyWidget extends OptionWidget {
    public DifficultyWidget() {
        super("difficulty-easy");
    }

    @Override
    protected final void showValue(Object value) {
        // The value must be an Integer. Up to 200 gets the easy icon, 201 to 300 and 301 to 400
        // both get the normal icon with different taglines, and above 400 gets the hard icon. For
        // 350 the third branch applies: "Double the trouble".
        Integer numberOfRounds = (Integer) value;
        titleLabel.setText(numberOfRounds + " waves");

        if(numberOfRounds <= 200) {
            descriptionLabel.setText("Recommended for your sanity");
            icon.setTexture(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("difficulty-easy"));
        } else if(numberOfRounds <= 300) {
            descriptionLabel.setText("Grind my gears");
            icon.setTexture(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("difficulty-normal"));
        } else if(numberOfRounds <= 400) {
            descriptionLabel.setText("Double the trouble");
            icon.setTexture(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("difficulty-normal"));
        } else {
            descriptionLabel.setText("Prepare to die!");
            icon.setTexture(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("difficulty-hard"));
        }
    }
}
