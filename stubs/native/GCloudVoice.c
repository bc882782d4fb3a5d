/*
 * Stand-in for the voice chat's native library (libGCloudVoice). The game loads it before its own
 * library; nothing in this project calls into it, so it is empty.
 */
typedef int gcloud_voice_stand_in;
