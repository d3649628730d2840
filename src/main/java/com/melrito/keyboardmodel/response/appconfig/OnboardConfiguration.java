/*
 * Describes one onboarding step as Gson reads it: a template string, nested title, description,
 * footer and top text objects, image names and an ordered list of MenuButton entries. Every field
 * is optional in the JSON. A missing key leaves object and String fields null, while the button
 * list starts empty. The accessors pass references straight through without copying or checks, so
 * callers must null-check nested objects before reading them.
 */
package com.melrito.keyboardmodel.response.appconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OnboardConfiguration {
    /**
     * template is an unchecked String, and nothing here limits it to known values.
     */
    @Expose
    @SerializedName("template")
    private String template;
    /**
     * stepTitle, stepDescription, stepFooterInfo and topText are nested objects, and each is null
     * when its key is missing.
     */
    @Expose
    @SerializedName("stepTitle")
    private StepTitle stepTitle;
    @Expose
    @SerializedName("stepDescription")
    private StepDescription stepDescription;
    /**
     * The image fields hold plain Strings, and nothing here checks that they name an existing
     * image.
     */
    @Expose
    @SerializedName("stepInstructionImageName")
    private String stepInstructionImageName;
    @Expose
    @SerializedName("background")
    private String background;
    @Expose
    @SerializedName("stepFooterInfo")
    private StepFooterInfo stepFooterInfo;
    /**
     * Starts empty, so a step without this key has zero buttons instead of null. An explicit JSON
     * null or setMenuButton(null) still stores null, so loops over it need a guard.
     */
    @Expose
    @SerializedName("menuButton")
    private List<MenuButton> menuButton = new ArrayList<>();
    @Expose
    @SerializedName("logoImage")
    private String logoImage;
    @Expose
    @SerializedName("footerImage")
    private String footerImage;
    @Expose
    @SerializedName("centerImage")
    private String centerImage;
    @Expose
    @SerializedName("brandIntroBackgroundImage")
    private String brandIntroBackgroundImage;

    /**
     * topText is declared apart from the other nested objects but parses the same way, through the
     * JSON key of the same name.
     */
    @Expose
    @SerializedName("topText")
    private TopText topText;

    public TopText getTopText() {
        return topText;
    }

    public void setTopText(TopText topText) {
        this.topText = topText;
    }

    public String getBrandIntroBackgroundImage() {
        return brandIntroBackgroundImage;
    }

    public void setBrandIntroBackgroundImage(String brandIntroBackgroundImage) {
        this.brandIntroBackgroundImage = brandIntroBackgroundImage;
    }

    /**
     * @return The footerImage
     */
    public String getFooterImage() {
        return footerImage;
    }

    /**
     * @param footerImage The footerImage
     */
    public void setFooterImage(String footerImage) {
        this.footerImage = footerImage;
    }

    /**
     * @return The template
     */
    public String getTemplate() {
        return template;
    }

    /**
     * @param template The template
     */
    public void setTemplate(String template) {
        this.template = template;
    }

    /**
     * @return The stepTitle
     */
    public StepTitle getStepTitle() {
        return stepTitle;
    }

    /**
     * @param stepTitle The stepTitle
     */
    public void setStepTitle(StepTitle stepTitle) {
        this.stepTitle = stepTitle;
    }

    /**
     * @return The stepDescription
     */
    public StepDescription getStepDescription() {
        return stepDescription;
    }

    /**
     * @param stepDescription The stepDescription
     */
    public void setStepDescription(StepDescription stepDescription) {
        this.stepDescription = stepDescription;
    }

    /**
     * @return The stepInstructionImageName
     */
    public String getStepInstructionImageName() {
        return stepInstructionImageName;
    }

    /**
     * @param stepInstructionImageName The stepInstructionImageName
     */
    public void setStepInstructionImageName(String stepInstructionImageName) {
        this.stepInstructionImageName = stepInstructionImageName;
    }

    /**
     * @return The background
     */
    public String getBackground() {
        return background;
    }

    /**
     * @param background The background
     */
    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * @return The stepFooterInfo
     */
    public StepFooterInfo getStepFooterInfo() {
        return stepFooterInfo;
    }

    /**
     * @param stepFooterInfo The stepFooterInfo
     */
    public void setStepFooterInfo(StepFooterInfo stepFooterInfo) {
        this.stepFooterInfo = stepFooterInfo;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public String getCenterImage() {
        return centerImage;
    }

    public void setCenterImage(String centerImage) {
        this.centerImage = centerImage;
    }

    /**
     * @return The menuButton
     */
    public List<MenuButton> getMenuButton() {
        // Returns the live list, so callers that modify it change this step's buttons in place.
        return menuButton;
    }

    /**
     * @param menuButton The menuButton
     */
    public void setMenuButton(List<MenuButton> menuButton) {
        // Stores the reference instead of a copy, so later changes to the caller's list show up
        // here.
        this.menuButton = menuButton;
    }
}
