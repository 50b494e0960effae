/*
 * Registers two Ponder storyboards for the norratia:ballistic_computer component and attaches the
 * shared attribution tag to that component. register puts both storyboards on one
 * MultiSceneBuilder with the same tag array, while registerTags is reached separately through the
 * plugin's tag step. Each storyboard makes its own GeneratedPonderSupport.Context and declares its
 * scene bounds first. It then alternates keyframes, captions, structure placements and idles.
 * Every block or structure call receives that context, while captions, control hints and the
 * success indicator do not.
 */
package com.norratia.ponder.generated.scenes;

import com.norratia.ponder.generated.GeneratedPonderAttribution;
import com.norratia.ponder.generated.GeneratedPonderSupport;

import java.util.List;
import java.util.Map;

import net.createmod.ponder.api.registration.MultiSceneBuilder;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public final class GeneratedBallisticComputer_755527aa {

    private GeneratedBallisticComputer_755527aa() {
    }

    public static void register(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        // Both storyboards below share this one-element array, so each is filed under the
        // ponderer_exported tag.
        ResourceLocation[] tags = new ResourceLocation[] { ResourceLocation.fromNamespaceAndPath("norratia", "ponderer_exported") };
        // The builder is bound to a single component, and the storyboards are added to it in
        // order: basic, then basic_l.
        MultiSceneBuilder multi = helper.forComponents(List.of(ResourceLocation.fromNamespaceAndPath("norratia", "ballistic_computer")));
        multi.addStoryBoard(ResourceLocation.fromNamespaceAndPath("norratia", "generated/ponderer/basic"), GeneratedBallisticComputer_755527aa::basicStoryboard, tags);
        multi.addStoryBoard(ResourceLocation.fromNamespaceAndPath("norratia", "generated/ponderer/basic_l"), GeneratedBallisticComputer_755527aa::basicLStoryboard, tags);
    }

    public static void registerTags(PonderTagRegistrationHelper<ResourceLocation> helper) {
        // This is the attribution tag from GeneratedPonderAttribution, not the ponderer_exported
        // tag used in register.
        ResourceLocation tag = GeneratedPonderAttribution.tag();
        helper.addTagToComponent(ResourceLocation.fromNamespaceAndPath("norratia", "ballistic_computer"), tag);
    }

    /**
     * Scene 1 places the computer, then shows a stress source, the right-click GUI, a sample
     * cannon and a target, and ends with a success indicator on the computer at (2, 2, 2).
     */
    private static void basicStoryboard(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("ballistic_computer_scene_1", "Scene 1");
        // Each storyboard creates its own context, so the two scenes share none of it.
        GeneratedPonderSupport.Context context = new GeneratedPonderSupport.Context();
        // The bounds run from (-1, 0, 0) to (4, 2, 4), which is six blocks on x, three high and
        // five deep, and they are set before anything is shown.
        GeneratedPonderSupport.preScanBounds(scene, new BlockPos(-1, 0, 0), new BlockPos(4, 2, 4));
        scene.addKeyframe();
        GeneratedPonderSupport.showStructure(scene, context, null, null, null, null);
        // Places the south-facing computer at (2, 2, 2). The caption anchor (2.0, 2.5, 2.5) used
        // below sits on this block.
        GeneratedPonderSupport.setBlock(scene, context, "norratia:ballistic_computer", Map.ofEntries(Map.entry("facing", "south")), new BlockPos(2, 2, 2), new BlockPos(2, 2, 2), null, false, false, "down", 20, 1, true, null, "down");
        scene.addKeyframe();
        GeneratedPonderSupport.showText(scene, "这是一个弹道计算机", new Vec3(2.0D, 2.5D, 2.5D), 30, null, true);
        // Each caption here is followed by an idle five ticks longer than its duration, for
        // example 30 ticks of text and then idle(35), so the text ends before the next keyframe.
        scene.idle(35);
        scene.addKeyframe();
        GeneratedPonderSupport.showText(scene, "为其提供应力", new Vec3(2.0D, 2.5D, 2.5D), 40, null, true);
        // The 3.nbt structure appears at (-1, 0, 2) with rotation 270 while the 40-tick caption is
        // showing, and the idle(45) after it covers that caption.
        GeneratedPonderSupport.showExtraStructure(scene, context, ResourceLocation.fromNamespaceAndPath("norratia", "ponder/generated/ponderer/3.nbt"), new BlockPos(-1, 0, 2), 270, false, true, false, "none", null, null, null, null, null);
        scene.idle(45);
        scene.addKeyframe();
        GeneratedPonderSupport.showText(scene, "鼠标右键打开GUI", new Vec3(2.0D, 2.5D, 2.5D), 30, null, true);
        GeneratedPonderSupport.showControls(scene, new Vec3(2.0D, 2.5D, 2.5D), "down", 30, "right", null, null, false, false);
        scene.idle(35);
        scene.addKeyframe();
        GeneratedPonderSupport.showText(scene, "输入火炮底座坐标，装药量，炮管长度等信息", new Vec3(4.5D, 1.5D, 4.5D), 40, null, true);
        // 2.nbt is anchored at (-1, 1, 4) here, and the second storyboard reuses the same file at
        // (1, 1, 6).
        GeneratedPonderSupport.showExtraStructure(scene, context, ResourceLocation.fromNamespaceAndPath("norratia", "ponder/generated/ponderer/2.nbt"), new BlockPos(-1, 1, 4), 270, false, false, false, "up", 10, 1, false, null, "down");
        scene.idle(45);
        GeneratedPonderSupport.setBlock(scene, context, "minecraft:target", Map.ofEntries(Map.entry("facing", "north")), new BlockPos(4, 1, 0), null, null, true, null, "none", null, null, null, null, null);
        scene.addKeyframe();
        // The anchor (4.5, 1.0, 0.5) is the bottom centre of the north-facing target just placed
        // at (4, 1, 0).
        GeneratedPonderSupport.showText(scene, "输入目标坐标", new Vec3(4.5D, 1.0D, 0.5D), 40, null, true);
        scene.idle(45);
        // This hint passes "left" where the earlier one passed "right", and it lasts 20 ticks,
        // shorter than the 30-tick caption after it.
        GeneratedPonderSupport.showControls(scene, new Vec3(2.0D, 2.5D, 2.5D), "down", 20, "left", null, null, false, false);
        scene.addKeyframe();
        GeneratedPonderSupport.showText(scene, "点击GUI中的[计算]按钮", new Vec3(2.0D, 2.5D, 2.5D), 30, null, true);
        scene.idle(35);
        scene.addKeyframe();
        GeneratedPonderSupport.showText(scene, "就会计算出命中目标所需的角度", new Vec3(2.0D, 2.5D, 2.5D), 40, null, true);
        scene.idle(45);
        GeneratedPonderSupport.indicateSuccess(scene, new BlockPos(2, 2, 2));
    }

    /**
     * Scene 2 shows the computer being bound to a cannon mount and then driving a redstone output
     * from the angle error. Its title id and display text differ from those of scene 1.
     */
    private static void basicLStoryboard(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("ballistic_computer_s_f227e", "自动控制火炮");
        GeneratedPonderSupport.Context context = new GeneratedPonderSupport.Context();
        // The bounds run from (-1, 0, 0) to (2, 2, 6): four wide, three high and seven deep, which
        // reaches z = 6 where several structures are anchored.
        GeneratedPonderSupport.preScanBounds(scene, new BlockPos(-1, 0, 0), new BlockPos(2, 2, 6));
        // Unlike scene 1, no keyframe comes before the base structure, so the first keyframe
        // follows idle(20).
        GeneratedPonderSupport.showStructure(scene, context, null, null, null, null);
        GeneratedPonderSupport.showExtraStructure(scene, context, ResourceLocation.fromNamespaceAndPath("norratia", "ponder/generated/ponderer/2.nbt"), new BlockPos(1, 1, 6), 270, false, false, false, "down", 10, 1, false, null, "down");
        scene.idle(20);
        scene.addKeyframe();
        GeneratedPonderSupport.showText(scene, "手持弹道计算机右键火炮底座以绑定", new Vec3(6.0D, 1.5D, 6.5D), 40, null, true);
        // The hint also carries the computer's id, and it shares the caption's anchor and 40-tick
        // duration.
        GeneratedPonderSupport.showControls(scene, new Vec3(6.0D, 1.5D, 6.5D), "down", 40, "right", "norratia:ballistic_computer", null, false, false);
        scene.idle(45);
        GeneratedPonderSupport.setBlock(scene, context, "norratia:ballistic_computer", Map.ofEntries(Map.entry("facing", "south")), new BlockPos(2, 2, 2), null, null, true, null, "none", null, null, null, null, null);
        GeneratedPonderSupport.showExtraStructure(scene, context, ResourceLocation.fromNamespaceAndPath("norratia", "ponder/generated/ponderer/3.nbt"), new BlockPos(-1, 0, 2), 270, false, true, false, "none", null, null, null, null, null);
        scene.addKeyframe();
        GeneratedPonderSupport.showText(scene, "放置经过绑定的弹道计算机并接入应力", new Vec3(2.5D, 1.0D, 2.5D), 65, null, true);
        scene.idle(70);
        scene.addKeyframe();
        GeneratedPonderSupport.showText(scene, "弹道计算机就会自动读取火炮的各项数据", new Vec3(2.5D, 2.0D, 2.5D), 40, null, true);
        scene.idle(45);
        // 4.nbt is anchored at (0, 1, 6) with rotation 0, and that same position is destroyed
        // later before the target moves.
        GeneratedPonderSupport.showExtraStructure(scene, context, ResourceLocation.fromNamespaceAndPath("norratia", "ponder/generated/ponderer/4.nbt"), new BlockPos(0, 1, 6), 0, false, true, false, "none", null, null, null, null, null);
        scene.addKeyframe();
        GeneratedPonderSupport.showText(scene, "此时输入目标坐标并计算", new Vec3(0.5D, 1.0D, 6.5D), 40, null, true);
        scene.idle(45);
        // 7.nbt here and 13.nbt later share the anchor (0, 1, 0) and rotation 0, and each appears
        // with the caption about its matching output side.
        GeneratedPonderSupport.showExtraStructure(scene, context, ResourceLocation.fromNamespaceAndPath("norratia", "ponder/generated/ponderer/7.nbt"), new BlockPos(0, 1, 0), 0, false, true, false, "none", null, null, null, null, null);
        scene.addKeyframe();
        GeneratedPonderSupport.showText(scene, "就会根据火炮实际角度与目标角度的偏差输出红石信号", new Vec3(2.0D, 2.5D, 4.5D), 60, null, true);
        scene.idle(65);
        // The long captions keep the five-tick margin: 60 ticks of text are followed by idle(65),
        // and 70 ticks by idle(75).
        GeneratedPonderSupport.showText(scene, "角度偏差越大，红石信号越强，呈线性关系，可在GUI中设置", new Vec3(2.0D, 2.5D, 2.5D), 70, null, true);
        scene.idle(75);
        scene.addKeyframe();
        GeneratedPonderSupport.showText(scene, "当目标角度在火炮下方时", new Vec3(0.5D, 1.0D, 6.5D), 40, null, true);
        scene.idle(45);
        GeneratedPonderSupport.showText(scene, "计算器后方输出信号", new Vec3(2.0D, 2.5D, 4.5D), 40, null, true);
        scene.idle(45);
        GeneratedPonderSupport.showText(scene, "反之亦然", new Vec3(2.0D, 2.5D, 4.5D), 40, null, true);
        // This idle equals the 40-tick caption instead of exceeding it by five, so the block
        // removal follows as the text ends.
        scene.idle(40);
        GeneratedPonderSupport.destroyBlock(scene, context, new BlockPos(0, 1, 6), null, false);
        // The target is set one block nearer on z, at (0, 1, 5), with no properties map, unlike
        // the north-facing target in scene 1.
        GeneratedPonderSupport.setBlock(scene, context, "minecraft:target", null, new BlockPos(0, 1, 5), null, null, true, null, "none", null, null, null, null, null);
        scene.addKeyframe();
        GeneratedPonderSupport.showText(scene, "当目标到火炮右边时", new Vec3(0.0D, 1.5D, 5.5D), 40, null, true);
        GeneratedPonderSupport.showExtraStructure(scene, context, ResourceLocation.fromNamespaceAndPath("norratia", "ponder/generated/ponderer/13.nbt"), new BlockPos(0, 1, 0), 0, false, true, false, "none", null, null, null, null, null);
        scene.idle(45);
        GeneratedPonderSupport.showText(scene, "计算机右侧输出信号", new Vec3(0.0D, 2.5D, 2.5D), 40, null, true);
        scene.idle(45);
        // No idle follows this final caption.
        GeneratedPonderSupport.showText(scene, "反之亦然", new Vec3(0.0D, 2.5D, 2.5D), 40, null, true);
    }
}
