/*
 * Lists the chat strategy stages, from the unset start through pickup, normal and hunting.
 */
package app.chat.strategy

enum class ChatStage {
  /**
   * 初始阶段
   */
  UNSPECIFIED,

  /**
   * 女方等待搭讪
   */
  STAGE_PICKUP_WAITING,

  /**
   * 搭讪
   */
  STAGE_PICKUP,

  /**
   * 搭讪结束
   */
  STAGE_PICKUP_END,

  STAGE_NORMAL_INIT,

  STAGE_NORMAL,

  STAGE_HUNTING,

  STAGE_HUNTING_APPENDED;
}
