package viewhelper

/** Helps the app preferences screen apply what the user picks. */
class ViewHelper
